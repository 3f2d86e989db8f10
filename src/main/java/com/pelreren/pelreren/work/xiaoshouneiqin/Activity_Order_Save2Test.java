/*
 * Prepares a sales order for preview by splitting each ordered product's quantity into per-row
 * detail lines, and builds the order's JSON product detail. receiveValue reads the order from the
 * launching intent, turns unit-type-2 quantities into base units and calls addOrderFromData, which
 * fills listProduct and product_detail. setDataToList then gives every product in list a detail
 * list that ends with a "缺货" row for any uncovered quantity. The two nested adapters render those
 * rows; their checkbox and popup edits move quantity between stock rows and the "缺货" row, and
 * getHaveSelectCount writes the checked total into bccount. The save button requires every bccount
 * to equal selectCount before forwarding everything to Activity_XiaoShouKaiDan_Order_See, and a
 * result of 9 from there closes this screen with result 8.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Client.Detail;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_ProductInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as the click, item-click and long-click listener for its own views, and as the receiver of
 * messages posted through handlerHolder; handlerMessage is where the pull-to-refresh rebuild comes
 * back in.
 */
public class Activity_Order_Save2Test extends BaseActivity implements 
OnClickListener, OnItemClickListener , OnItemLongClickListener, OnReceiveMessageListener
{

	private ImageView back;
	private ListView listView;
	private TextView nodata,titleName,save;

	private String isQueHuo="0"; //是否缺货
	private String kucun_Time="0",kucunShuo_Time="0";

	/**
	 * The products passed in as the "data" extra; each item is a list row, holds its detail rows
	 * after setDataToList and is read again on save.
	 */
	private ArrayList<Entity_Client> list;
	/**
	 * Rebuilt by setDataToList with one entry per list item in the same order, so index i here
	 * always pairs with list index i; onRefresh clears it first so rows are replaced, not
	 * appended.
	 */
	private ArrayList<Entity_Client> listXiaoQi;
	
	/**
	 * Most of these are copied from intent extras in receiveValue; part of them feed
	 * addOrderFromData and part are forwarded unchanged when save opens the next screen.
	 */
	private String src,headimg,clientname,customerid,allmoney,bak,mol,zdata 
	                ,pickupuserid,counttest,agencyprice,userid,payprice ,orderdetail
	                ,money_xiandakuan,wldzid,addName,wuliuId,zdwuliu,takername,takerphone
	                ,sendtype,sendtype1,sendtype2,qinakuan,orderid;
  private String carryfeetypedetail3 ="",carryfeetypedetail4 ="";
	private String tdetail ="",bilichengdan,gudingchengdan;
	private String carryfeecdtype ="", ywyname;
	private TextView alertText;
	/**
	 * Read by onRefresh: 0 allows a rebuild, 1 swallows the pull gesture; only timer writes it in
	 * this class.
	 */
	private int timestate = 0;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;

	/**
	 * Five-second countdown ticking once per second; timestate is 1 from the first tick until
	 * onFinish sets it back to 0.
	 */
	private CountDownTimer timer = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			timestate = 1;
		}

		@Override
		public void onFinish() {
			timestate = 0;
		}
	};

	//开单详情
	private ArrayList<Entity_Work> listOrder = new ArrayList<Entity_Work>();
	/**
	 * Product entries built by addOrderFromData, cleared at its start, serialized into
	 * product_detail and attached to entity_work.
	 */
	private ArrayList<Entity_Product> listProduct = new ArrayList<Entity_Product>();
	private Entity_Work entity_work = null;
	private Entity_Product entity_product = null;
	private Entity_ProductInfo entity_productInfo = null;
	private Detail detail = null;
	/**
	 * JSON of listProduct produced by addOrderFromData; save refuses to continue while it is empty
	 * and otherwise forwards it as "product_detail".
	 */
	private String product_detail;
	private Entity_User entity ;

	private CountDownLatch countDownLatch = null;
	/**
	 * Cleared in onDestroy so a message that still arrives afterwards is dropped by handlerMessage
	 * instead of touching views.
	 */
	private boolean ispay = true;
	/**
	 * Only "1" makes save show the refusal dialog; in this class it is only ever set to "0".
	 */
	private String typeState = "0";
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Assigns the inflated layout to view, which BaseActivity owns; the ids looked up later
		// all come from this layout.
		view = inflater.inflate(R.layout.activity_user_post, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		save = (TextView) findViewById(R.id.save);
		alertText = (TextView) findViewById(R.id.alertText);
		// The alert line is hidden and the save action shown, reusing a layout that also serves
		// other screens.
		alertText.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		titleName.setText("产品开单");
		save.setText("保存");
	}
	
	@Override
	protected void setListener() {
		// swipeRefreshInit is called from here, so swipeRefreshLayout is only looked up once
		// setListener has run; initDate and setDataToList post to it.
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	/**
	 * Created in initDate before receiveValue; the refresh thread sends through it, so a refresh
	 * before initDate would hit null.
	 */
	private HandlerHolder handlerHolder = null;

	/**
	 * Styles the pull-to-refresh spinner and wires a pull to a full rebuild of the detail rows
	 * through message 20.
	 */
	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
//设置下拉时圆圈的颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		//设置圆圈的大小
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		//设置圆圈下拉的结束位置
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
//设置下拉刷新监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// When timestate is 0 the rows are rebuilt: listXiaoQi is emptied here and
				// setDataToList fills it again when message 20 reaches handlerMessage.
				if(timestate == 0){
					listXiaoQi.clear();
					// The background thread only posts message 20; the rebuild itself runs from
					// handlerMessage on the handler's thread, not on this thread.
					new Thread(new Runnable() {
						@Override
						public void run() {

							Message message = Message.obtain();
							message.what = 20;
							handlerHolder.

									sendMessage(message);
						}
					}).start();
				}else {
					// A refused pull still shows the spinner, so it is switched off through post
					// to run after the gesture's own handling.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

@SuppressWarnings("unchecked")
private void receiveValue()
{
	// Requires the "data" extra; when the intent carries no extras nothing is read, list stays
	// null and the later setDataToList loop cannot run.
	Bundle bundle = this.getIntent().getExtras();
	if(bundle != null)
	{
		list = (ArrayList<Entity_Client>)bundle.getSerializable("data");

		// For unittype "2" the chosen count is in packs: it is moved to flcount and selectCount
		// becomes packs times units per pack; e.g. selectCount "3" with count "12" gives flcount
		// "3" and selectCount "36". Every later step reads selectCount as this base-unit total, so
		// this conversion must run before addOrderFromData and setDataToList.
		for(int i=0;i<list.size();i++) {
			if(list.get(i).getUnittype().equals("2")) {
				list.get(i).setFlcount(list.get(i).getSelectCount());
				list.get(i).setSelectCount(
						Integer.parseInt(
								list.get(i).getFlcount()
								)*Integer.parseInt(list.get(i).getCount())+
								"");
			}
		}
		src=bundle.getString("src");

		// The user entity is stored but not read again in this class.
		entity = (Entity_User)bundle.getSerializable("entity");

		userid = bundle.getString("userid");

		ywyname = bundle.getString("ywyname");

		headimg = bundle.getString("headimg");

		clientname=bundle.getString("clientname");

		customerid=bundle.getString("customerid");

		allmoney=bundle.getString("allmoney");

		counttest=bundle.getString("count");

		bak=bundle.getString("bak");

		pickupuserid=bundle.getString("pickupuserid");

		zdata=bundle.getString("zdata");

		mol=bundle.getString("mol");

		agencyprice=bundle.getString("agencyprice");
		payprice=bundle.getString("payprice");

		money_xiandakuan = bundle.getString("money_xiandakuan");

		orderdetail=bundle.getString("orderdetail");

		wldzid=bundle.getString("wldzid");
		wuliuId=bundle.getString("wuliuId");
		addName=bundle.getString("addName");

		takername=bundle.getString("takername");
		takerphone=bundle.getString("takerphone");
		zdwuliu=bundle.getString("zdwuliu");

		tdetail = bundle.getString("tdetail");

		sendtype2=bundle.getString("sendtype2");
		sendtype1=bundle.getString("sendtype1");
		sendtype=bundle.getString("sendtype");
		qinakuan=bundle.getString("qinakuan");
		// The two carry-fee extras are saved under other names and forwarded as "bilichengdan" and
		// "gudingchengdan".
		bilichengdan = bundle.getString("carryfeetypedetail");
		gudingchengdan = bundle.getString("carryfeetypedetail2");
		carryfeetypedetail3 = bundle.getString("carryfeetypedetail3");
		carryfeetypedetail4 = bundle.getString("carryfeetypedetail4");

		// Builds product_detail right after every field it reads has been filled; save checks it
		// later and stops when it is empty.
		addOrderFromData();
	}
}	
	
	@Override
	protected void initDate() {
		handlerHolder = new HandlerHolder(this);
		receiveValue();
		
		// Save stays unclickable until setDataToList has built the rows and sets it clickable
		// again.
		save.setClickable(false);
		listXiaoQi = new ArrayList<Entity_Client>();
		listXiaoQi.clear();
		// Shows the spinner through post so it runs once the layout is attached; setDataToList
		// switches it off the same way.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
				setDataToList();
	}

	/*配加成数据为消期，订单显示用*/
	private void setDataToList(){

		// Builds one scratch row per product with a new empty detail list, blank realcount and the
		// product id and name.
		for(int i=0;i<list.size();i++) {
			Entity_Client xiaoqi = new Entity_Client();
			ArrayList<Detail> detailTemp = new ArrayList<>();
			detailTemp.clear();
			xiaoqi.setDetail(detailTemp);
			xiaoqi.setRealcount("");
			xiaoqi.setQuehuo(Utils.sub("",list.get(i).getSelectCount()));
			xiaoqi.setProductid(list.get(i).getId());
			xiaoqi.setProductname(list.get(i).getProductname());
			listXiaoQi.add(xiaoqi);
		};
		// Copies the scratch values back onto the product and allocates its quantity; with the
		// freshly created empty detail lists the inner loops visit nothing, so allRealCount is 0
		// and any positive selectCount takes the shortage branch.
		for(int i=0;i<listXiaoQi.size();i++) {
			list.get(i).setYujing(listXiaoQi.get(i).getYujing());
			list.get(i).setQuehuo(listXiaoQi.get(i).getQuehuo());
			// selectCount must parse as an integer here; after receiveValue it is in base units.
			int havecount = Integer.parseInt(list.get(i).getSelectCount());
			int allRealCount = 0;
			for(int j=0;j< listXiaoQi.get(i).getDetail().size();j++) {
				listXiaoQi.get(i).getDetail().get(j).setCountselect("");
				allRealCount = allRealCount + Integer.parseInt(
						listXiaoQi.get(i).getDetail().get(j).getRealcount()
				);
			}
			// bccount starts equal to the full selected count, which is the value save later
			// compares with selectCount.
			list.get(i).setBccount(""+havecount);
			list.get(i).setKucun(listXiaoQi.get(i).getKucun());
			list.get(i).setRealcount(listXiaoQi.get(i).getRealcount());
			// Selection above the summed realcount: every stock row is checked with its whole
			// realcount and one "缺货" row takes the rest. Example: havecount 10 with rows of 6 and
			// 3 gives countselect 6 and 3 plus a shortage row of 1.
			if(havecount>allRealCount) { //选择大于库存,缺货标识为true
				list.get(i).setIsQueHuo(true);
				for(int j=0;j< listXiaoQi.get(i).getDetail().size();j++) { //默认全部选中库存产品
					listXiaoQi.get(i).getDetail().get(j).setCheck(true);
					listXiaoQi.get(i).getDetail().get(j).setCountselect("" +
							Integer.parseInt(
									listXiaoQi.get(i).getDetail().get(j).getRealcount()
							)
					);
				}
				// The shortage row has count and realcount "0" so it never counts as stock; its
				// yucount is quehuo plus the missing amount.
				Detail detail = new Detail();
				detail.setStartdate("缺货");
				detail.setCountselect("" + (havecount-allRealCount));
				detail.setCount("0");
				detail.setRealcount("0");
				detail.setQuehuo(list.get(i).getQuehuo());
				detail.setYucount("" +
						(Integer.parseInt(list.get(i).getQuehuo())+
								Integer.parseInt(detail.getCountselect()
								))
				);
				detail.setCheck(true);
				listXiaoQi.get(i).getDetail().add(detail);
			}else {  //选择数量小于等于库存可用总量，按库存顺序分配选中数量
				for(int j=0;j< listXiaoQi.get(i).getDetail().size();j++) {
					int otherCheckedCount = 0;
					for(int k =0;k< listXiaoQi.get(i).getDetail().size();k++) {
						// Only checked rows with a non-empty, non-"0" countselect count as already
						// taken.
						if(listXiaoQi.get(i).getDetail().get(k).getCheck() && !listXiaoQi.get(i).getDetail().get(k).getCountselect().equals("0") && !Utils.isEmpty(listXiaoQi.get(i).getDetail().get(k).getCountselect()))	{
							otherCheckedCount = otherCheckedCount+ Integer.parseInt(
									listXiaoQi.get(i).getDetail().get(k).getCountselect()
							);
						}
					}
					int theHaveCount = havecount - otherCheckedCount;
					// Rows reached after the total is covered stay unchecked with their blank
					// countselect.
					if(theHaveCount>0) {
						listXiaoQi.get(i).getDetail().get(j).setCheck(true);
						if(Integer.parseInt(
								listXiaoQi.get(i).getDetail().get(j).getRealcount()
						)>=theHaveCount) {
							listXiaoQi.get(i).getDetail().get(j).setCountselect(""+theHaveCount);
						}else {
							listXiaoQi.get(i).getDetail().get(j).setCountselect(
									listXiaoQi.get(i).getDetail().get(j).getRealcount()
							);
						}
						listXiaoQi.get(i).getDetail().get(j).setYucount("" +
								(Integer.parseInt(
										listXiaoQi.get(i).getDetail().get(j).getRealcount()
								)-
										Integer.parseInt(
												listXiaoQi.get(i).getDetail().get(j).getCountselect()
										)
								)
						);
					}
				};
			}
			// The product now shares the same detail list object as its scratch row, so edits made
			// by the inner adapter are seen through both.
			list.get(i).setDetail(listXiaoQi.get(i).getDetail());
		}
		// A new outer adapter is created on every rebuild, so the expanded or collapsed state
		// lives in each product's check flag, not in the adapter.
		adapter = new Adapter_Order_XiaoQi(this,list);
		listView.setAdapter(adapter);
		save.setClickable(true);

		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==back)
		{
			finish();
		}
		else if (v == save) {
			// The button is disabled while the checks run so repeated taps cannot start the
			// preview twice; every exit path below enables it again.
			save.setEnabled(false);
			if(typeState.equals("1")){
				DialogFactory.showDialog(this, "开单请求被云端拒绝，请与开发者联系");
				save.setEnabled(true);
				return;
			}

			// Collects the start date of every checked detail row with a non-empty, non-"0"
			// countselect, including the "缺货" rows, as one comma-joined string.
			if(!list.isEmpty() && list.size() != 0){
				String productName2 = "";
				for(int i=0;i<list.size();i++) {
					for(int j=0;j<list.get(i).getDetail().size();j++) {
						if(list.get(i).getDetail().get(j).getCheck() && 
								!Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect()) && 
								!list.get(i).getDetail().get(j).getCountselect().equals("0")) {
							productName2 = productName2+list.get(i).getDetail().get(j).getStartdate()+",";
						}
					}
				}
				// Drops the trailing comma; when nothing was collected the string stays empty.
				if(!Utils.isEmpty(productName2)) {
					productName2 = productName2.substring(0, productName2.length()-1);
				} 
				// An empty piece among the ones Utils.strToArray returns means some selected row
				// has no start date, and saving stops.
				String productNameSet2[] = Utils.strToArray(productName2,",");
				int tishi = 0;
				for(int j=0;j<productNameSet2.length;j++) {
					if(Utils.isEmpty(productNameSet2[j])) {
						tishi = 1;
					}
				}
				if(tishi == 1) {
					DialogFactory.showDialog(Activity_Order_Save2Test.this,"产品效期不能为空, 请重新选择后保存");
					save.setEnabled(true);
					return;
				}
			}else {
				DialogFactory.showDialog(Activity_Order_Save2Test.this,"有选择产品未达到开单数量, 请检查后保存");
				save.setEnabled(true);
				return ;
			}
			
			// Every product needs a bccount; the first empty one stops the save.
			int tishi = 0;
			for(int i=0;i<list.size();i++) {
				if(Utils.isEmpty(list.get(i).getBccount())) {
					tishi = 1;
					break;
				}
			}
			if(tishi == 1) {
				
				DialogFactory.showToastLong(Activity_Order_Save2Test.this,"有产品未选择效期产品, 请选择后保存");
				save.setEnabled(true);
				return ;
			}
			
			// Compared as strings, so bccount must match selectCount exactly: "36" against "36"
			// passes, while "30" against "36" stops the save. The "缺货" row counts toward bccount,
			// so a shortage fill still passes.
			int flag = 0;
			for(int i=0;i<list.size();i++) {
				if(!list.get(i).getBccount().equals(list.get(i).getSelectCount())) {
					flag = 1;
					break;
				}
			}
			if(flag == 1) {
				DialogFactory.showDialog(Activity_Order_Save2Test.this,"有选择产品未达到开单数量, 请检查后保存");
				save.setEnabled(true);
				return ;
			}

			// product_detail is only filled by addOrderFromData; if it is empty the order cannot
			// be previewed.
			if (Utils.isEmpty(product_detail)) {
				DialogFactory.showDialog(Activity_Order_Save2Test.this,"订单发生错误，请重新开单");
				save.setEnabled(true);
				return;
			}
			Intent intent = new Intent();
			intent.setClass(Activity_Order_Save2Test.this,Activity_XiaoShouKaiDan_Order_See.class);
			// Copies every extra of the launching intent first; the puts below then overwrite
			// single keys and add the values computed here.
			intent.putExtras(getIntent());
			intent.putExtra("src", src);
			intent.putExtra("data", getIntent().getSerializableExtra("data"));
			intent.putExtra("userid", userid);
			intent.putExtra("customerid", customerid);
			intent.putExtra("allmoney", allmoney);

			intent.putExtra("product_detail", product_detail);
			intent.putExtra("bak", bak);
			intent.putExtra("pickupuserid", pickupuserid);
			intent.putExtra("zdata", zdata);
			intent.putExtra("mol", mol);
			intent.putExtra("agencyprice", agencyprice);
			intent.putExtra("payprice", payprice);
			intent.putExtra("money_xiandakuan", money_xiandakuan);
			intent.putExtra("wldzid", wldzid);
			intent.putExtra("wuliuId", wuliuId);
			intent.putExtra("orderdetail",orderdetail);
			intent.putExtra("sendtype2", sendtype2);
			intent.putExtra("sendtype1", sendtype1);
			intent.putExtra("sendtype", sendtype);
			intent.putExtra("bilichengdan", bilichengdan);
			intent.putExtra("gudingchengdan", gudingchengdan);
			intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
			intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
			// The state sent on: "13" when money_xiandakuan parses above 0, otherwise "9" when src
			// is "Fragment_Main_User" or "myclient", and "0" for any other src. src must be
			// non-null when the first test fails.
			if(!Utils.isEmpty(money_xiandakuan) && Double.parseDouble(money_xiandakuan) > 0){
				intent.putExtra("state", "13");
			}else {
				if(src.equals("Fragment_Main_User") || src.equals("myclient")){
					intent.putExtra("state", "9");
				}else {
					intent.putExtra("state", "0");
				}
			}
				// Request code 9; onActivityResult reacts to the result code the preview screen
				// returns, not to this request code.
				startActivityForResult(intent,9);
			save.setEnabled(true);
		}
	}

	@Override
	public void handlerMessage(Message message) {
		if(ispay == false){
			return;
		}else {
			swipeRefreshLayout.setRefreshing(false);
			int flag = message.what;
			switch (flag) {
				// Message 20 comes from onRefresh and rebuilds every row from list through
				// setDataToList.
				case 20:
					DialogFactory.dialogDismiss(Activity_Order_Save2Test.this, dialog);
					setDataToList();
					break;
				// Message 404 dismisses the dialog and shows the network-failure string resource.
				case 404:
					DialogFactory.dialogDismiss(Activity_Order_Save2Test.this, dialog);
					DialogFactory.showToast(Activity_Order_Save2Test.this,this.getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	/**
	 * Sums countselect over the checked rows of one product, the "缺货" row included, stores the
	 * total in bccount and redraws. Example: checked rows of 5 and 3 plus a shortage of 4 give
	 * bccount "12".
	 */
	private void getHaveSelectCount(int pos) {
		int sum = 0;
		for(int i=0;i<list.get(pos).getDetail().size();i++){
			if(list.get(pos).getDetail().get(i).getCheck() && !Utils.isEmpty(list.get(pos).getDetail().get(i).getCountselect())) {
				sum = sum + Integer.parseInt(list.get(pos).getDetail().get(i).getCountselect());
			}
		}
		list.get(pos).setBccount(""+sum);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returning true consumes the long click so no other handling follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}


	private Adapter_Order_XiaoQi adapter;
	/**
	 * Outer list adapter: one row per product showing name, spec, stock, ordered and picked
	 * amounts, with a collapsible inner list of that product's detail rows.
	 */
	public class Adapter_Order_XiaoQi extends BaseAdapter {

		private Context context;
		private List<Entity_Client> listOutSide;
		private Adapter_Order_XiaoQi_Inside adapterList;

		public Adapter_Order_XiaoQi(Context context , List<Entity_Client> listOutSide) {
			super();
			this.context = context;
			this.listOutSide = listOutSide;
		}

		@Override
		public int getCount() {
			return listOutSide.size();
		}

		@Override
		public Object getItem(int position) {
			return listOutSide.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * The inner list gets a new Adapter_Order_XiaoQi_Inside on each bind, which also inflates
		 * a new popup, so inner state must live in the Detail objects, not in the adapter.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_order_xiaoqi, null);
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView
						.findViewById(R.id.text4);
				viewHolder.text5 = (TextView) convertView
						.findViewById(R.id.text5);
				viewHolder.text6 = (TextView) convertView
						.findViewById(R.id.text6);
				viewHolder.listView = (ListView) convertView
						.findViewById(R.id.listView);
				viewHolder.topLayout = (LinearLayout) convertView
						.findViewById(R.id.topLayout);
				viewHolder.listViewLayout = (LinearLayout) convertView
						.findViewById(R.id.listViewLayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text5.setVisibility(View.VISIBLE);
			viewHolder.text6.setVisibility(View.VISIBLE);
			adapterList = new Adapter_Order_XiaoQi_Inside(context,listOutSide.get(position).getDetail(),position);
			viewHolder.listView.setAdapter(adapterList);
			viewHolder.text1.setText(listOutSide.get(position).getName());
			viewHolder.text2.setVisibility(View.GONE);
			// Spec text is unit3 "*" count unit1 "/" unit4, the same string addOrderFromData
			// stores as guige.
			viewHolder.text5.setText("规格: "+listOutSide.get(position).getUnit3() + "*" + listOutSide.get(position).getCount() + listOutSide.get(position).getUnit1() + "/" + listOutSide.get(position).getUnit4());
			viewHolder.text3.setText("可用库存: "+listOutSide.get(position).getRealcount()+ listOutSide.get(position).getUnit1());
			// Reads bccount through the activity's list, which is the same list object passed in
			// as listOutSide; empty or "0" hides the picked text.
			if(Utils.isEmpty( list.get(position).getBccount() ) || list.get(position).getBccount().equals("0")){
				viewHolder.text6.setText("");
			}else {
				viewHolder.text6.setText( "已选: "+list.get(position).getBccount() +listOutSide.get(position).getUnit1());
			}
			// Unittype "1" shows the base-unit count only; any other unittype shows flcount in
			// unit2 followed by the base-unit total.
			if(listOutSide.get(position).getUnittype().equals("1")) {
				viewHolder.text4.setText("开单: "+listOutSide.get(position).getSelectCount()+ listOutSide.get(position).getUnit1());
			}else {
				viewHolder.text4.setText("开单: "+listOutSide.get(position).getFlcount()+ listOutSide.get(position).getUnit2() +  "共"+  listOutSide.get(position).getSelectCount() + listOutSide.get(position).getUnit1());
			}

			// A checked product is collapsed: its inner list is hidden, and unchecked products
			// show their rows.
			if(listOutSide.get(position).getCheck()) {
				//收起
				viewHolder.listViewLayout.setVisibility(View.GONE);
			}else {
				//展开
				viewHolder.listViewLayout.setVisibility(View.VISIBLE);
			}

			// Tapping the header flips the product's check flag and redraws, which toggles the
			// inner list.
			viewHolder.topLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listOutSide.get(position).getCheck()) {
						listOutSide.get(position).setCheck(false);
					}else {
						listOutSide.get(position).setCheck(true);
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
		
		private class ViewHolder {

			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView text5;
			private TextView text6;

			private ListView listView;
			private LinearLayout topLayout,listViewLayout;
		}
	}

	/**
	 * Inner adapter over one product's detail rows; the checkbox moves a row's quantity into or
	 * out of the "缺货" row, and the popup sets an exact count for one row.
	 */
	public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
		private Context context;
		private List<Detail> listInside;
		private PopupWindow popupWindow;
		private EditText  changeEditPop;
		/**
		 * Index of the owning product in list, used for units, selectCount and getHaveSelectCount.
		 */
		private int parentPos;
		private TextView savePop;
		/**
		 * Count the popup falls back to when its input is left blank; showPop sets it from the
		 * tapped row.
		 */
		private String yuancount="";

		public Adapter_Order_XiaoQi_Inside(Context context , List<Detail> listInside ,int parentPos) {
			super();
			this.context = context;
			this.listInside = listInside;
			this.parentPos = parentPos;
			popupInit();
		}

		/**
		 * The popup is made focusable and outside-touchable, and its soft-input mode lets the
		 * keyboard resize the layout so the input stays visible.
		 */
		private void popupInit() {
			@SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) view.findViewById(R.id.save);
			changeEditPop = (EditText) view.findViewById(R.id.minPrice);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// 软键盘弹出时调整布局
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();

			savePop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Refuses to save when both the input and the fallback count are empty;
					// otherwise the typed text wins, else the fallback.
					if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
						DialogFactory.showToast(Activity_Order_Save2Test.this, "请填写产品数量");
						return;
					}else {
						yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount :  changeEditPop.getText().toString();
					}
					//填写数量大于库存可用，则返回填写数量不得大于库存可用
					if(!listInside.get(currentPosIn).getStartdate().equals("缺货") && Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getRealcount())){
						DialogFactory.showToast(Activity_Order_Save2Test.this, "填写数量不得大于库存可用数量");
						return;
					}else {
						// thisCount sums the checked, non-"0" stock rows other than the edited
						// one; the same pass records where a "缺货" row is.
						int thisCount = 0 ;
						int haveque = 0,quepos = 0;
						for(int i=0;i<listInside.size();i++){
							//计算其他已选中的数量
							if(i != currentPosIn){
								if(listInside.get(i).getCheck() && !(listInside.get(i).getCountselect()).equals("0") && !listInside.get(i).getStartdate().equals("缺货")){
									thisCount += Integer.parseInt(listInside.get(i).getCountselect());
								}
							}
							//查询是否有缺货选项
							if(listInside.get(i).getStartdate().equals("缺货")){
								quepos = i;
								haveque = 1;
							}
						}
						//总共选中的加上此次选择的大于开单数返回
						if((Integer.parseInt(yuancount)+thisCount) > Integer.parseInt(list.get(currentPosOut).getSelectCount())){
							DialogFactory.showToastLong(Activity_Order_Save2Test.this, "选择总数量不得大于开单数量");
							return;
						}
						//有缺货项则调整缺货数量，否则不足开单数时在结尾添加缺货项
						if(haveque==1){
							// The shortage absorbs the change: old shortage plus the row's
							// previous count minus the new count. Example: shortage 4, row changes
							// from 6 to 4, shortage becomes 4 + 6 - 4 = 6. At exactly 0 the
							// shortage row is removed; a negative result leaves it unchanged.
							int selectqueCount = Integer.parseInt(listInside.get(quepos).getCountselect()) + Integer.parseInt(Utils.nullToZero(listInside.get(currentPosIn).getCountselect())) -  Integer.parseInt(yuancount);
							int yucountque = Integer.parseInt(listInside.get(quepos).getYucount()) + Integer.parseInt(Utils.nullToZero(listInside.get(currentPosIn).getCountselect())) -  Integer.parseInt(yuancount);
							if(selectqueCount > 0){
								listInside.get(quepos).setCountselect(selectqueCount+"");
								listInside.get(quepos).setYucount(yucountque+"");
							}else if(selectqueCount==0){
								listInside.remove(quepos);
							}
						}
						else if((Integer.parseInt(yuancount)+thisCount) < Integer.parseInt( list.get(currentPosOut).getSelectCount() )){
							// Without a shortage row, any quantity still missing becomes a new
							// checked "缺货" row at the end. Example: selectCount 10, thisCount 3,
							// new count 5 gives a shortage of 2.
							int buzu = Integer.parseInt( list.get(currentPosOut).getSelectCount() ) - thisCount - Integer.parseInt(yuancount);
							Detail quehuo = new Detail();
							quehuo.setStartdate("缺货");                       
							quehuo.setCountselect(buzu+"");
							quehuo.setCount("0");                              
							quehuo.setRealcount("0");                          
							quehuo.setQuehuo(buzu+"");                         
							quehuo.setYucount(buzu+"");
							quehuo.setCheck(true);
							listInside.add(quehuo);
						}
					}

					if(!listInside.get(currentPosIn).getCheck()){
						listInside.get(currentPosIn).setCheck(true);
					}
					// The count is applied after any shortage row was removed, which relies on
					// currentPosIn still pointing at the same row.
					listInside.get(currentPosIn).setCountselect(yuancount);
					// Remaining value: for a "缺货" row it is quehuo plus the count, for a stock row
					// realcount minus the count, e.g. 6 - 4 = 2.
					if(listInside.get(currentPosIn).getStartdate().equals("缺货")){
						listInside.get(currentPosIn).setYucount( (
								Integer.parseInt(listInside.get(currentPosIn).getQuehuo())+
										Integer.parseInt(listInside.get(currentPosIn).getCountselect())
						) +"" );
					}else {
						listInside.get(currentPosIn).setYucount( (
								Integer.parseInt(listInside.get(currentPosIn).getRealcount())-
										Integer.parseInt(listInside.get(currentPosIn).getCountselect())
						) +"" );
					}
					// Redraws the inner rows, then getHaveSelectCount updates bccount and redraws
					// the outer row.
					notifyDataSetChanged();
					getHaveSelectCount(parentPos);
					Utils.hideInput(Activity_Order_Save2Test.this, v);
					popupWindow.dismiss();
				}
			});
		}


		/**
		 * Shows the popup at the bottom of the window; the save handler edits the row that
		 * currentPosOut and currentPosIn point to, so those must be set before this is called.
		 */
		private void showPop(View v,String yuancount) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			changeEditPop.requestFocus();
			// The input is always cleared. A value of "0" also clears the hint and yuancount, so
			// submitting blank is refused. Any other value becomes both the hint and yuancount,
			// so submitting blank keeps it.
			changeEditPop.setText("");
			if(yuancount.equals("0")){
				this.yuancount = "";
				changeEditPop.setHint("");
			}else {
				this.yuancount = yuancount;
				changeEditPop.setHint(yuancount);
			}
		}

		@Override
		public int getCount() {
			return listInside.size();
		}

		@Override
		public Object getItem(int position) {
			return listInside.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one detail row; a "缺货" row shows in red with its stock, location and remaining
		 * fields and its checkbox hidden, and a stock row shows them with an editable count.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_order_xiaoqi_inside, null);
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView
						.findViewById(R.id.text4);
				viewHolder.text6 = (TextView) convertView
						.findViewById(R.id.text6);
				viewHolder.text5 = (TextView) convertView
						.findViewById(R.id.text5);
				viewHolder.checkBox = (ImageView) convertView
						.findViewById(R.id.checkBox);
				viewHolder.unit = (TextView) convertView
						.findViewById(R.id.unit);
				viewHolder.countSelect=(TextView) convertView
						.findViewById(R.id.countSelect);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if(listInside.get(position).getStartdate().equals("缺货")){
				viewHolder.text1.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.text2.setVisibility(View.GONE);
				viewHolder.text3.setVisibility(View.GONE);
				viewHolder.text5.setVisibility(View.GONE);
			}else {
				viewHolder.text1.setTextColor(context.getResources().getColor(R.color.text_blue));
				viewHolder.text2.setVisibility(View.VISIBLE);
				viewHolder.text3.setVisibility(View.VISIBLE);
				viewHolder.text5.setVisibility(View.VISIBLE);
			}

			viewHolder.text1.setText(listInside.get(position).getStartdate());
			viewHolder.text3.setText("可用: "+listInside.get(position).getRealcount() + list.get(parentPos).getUnit1());
			// The location line is hidden when libraryname is empty, even on a stock row.
			if(Utils.isEmpty(listInside.get(position).getLibraryname() )){
				viewHolder.text5.setVisibility(View.GONE);
			}else {
				viewHolder.text5.setText("库位: "+listInside.get(position).getLibraryname());
			}
			// countSelect and text2 start hidden on every bind; countSelect is shown again below
			// for stock rows, text2 stays hidden.
			viewHolder.countSelect.setVisibility(View.GONE);
			viewHolder.text2.setVisibility(View.GONE);

			// The remaining text is left blank for empty yucount and for "缺货" rows.
			if(Utils.isEmpty(listInside.get(position).getYucount())){
				viewHolder.text4.setText("");
			}else {
				if(listInside.get(position).getStartdate().equals("缺货")){
					viewHolder.text4.setText("");
				}else {
					viewHolder.text4.setTextColor(context.getResources().getColor(R.color.grey_text));
					viewHolder.text4.setText("剩余: "+listInside.get(position).getYucount()+ list.get(parentPos).getUnit1());
				}
			}

			// A "缺货" row shows its countselect as text formatted by Utils.countToString with the
			// product's count and units, and gets no checkbox and no count field.
			if(listInside.get(position).getStartdate().equals("缺货")){
				viewHolder.text6.setText("本次缺货"+Utils.countToString(listInside.get(position).getCountselect(), list.get(parentPos).getCount(), list.get(parentPos).getUnit1(), list.get(parentPos).getUnit4(), "1"));
				viewHolder.text6.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setVisibility(View.GONE);
				viewHolder.countSelect.setVisibility(View.GONE);
			}else {
				viewHolder.countSelect.setText(listInside.get(position).getCountselect());
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.countSelect.setVisibility(View.VISIBLE);
				viewHolder.text6.setVisibility(View.GONE);
			}

			if(listInside.get(position).getCheck()) {
				//已选
				viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_check);
			}else {
				//未选
				viewHolder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
			}

			// Tapping the checkbox flips the row: checking takes quantity from what is still
			// missing, and unchecking returns the row's count to the "缺货" row.
			viewHolder.checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!listInside.get(position).getCheck()) { //未选中状态

						// allCount sums countselect of every stock row with a non-empty count,
						// checked or not; leftCount is what selectCount still leaves.
						int haveSelect = Integer.parseInt(list.get(parentPos).getSelectCount());
						int allCount = 0;
						for(int i=0;i<listInside.size();i++){
							if(!Utils.isEmpty(listInside.get(i).getCountselect()) && !listInside.get(i).getStartdate().equals("缺货")){
								allCount = allCount + Integer.parseInt(listInside.get(i).getCountselect());
							}
						}
						int leftCount = haveSelect - allCount;
						// With nothing left to give, the row stays unchecked and a message is
						// shown.
						if(leftCount<=0){
							DialogFactory.showToast(Activity_Order_Save2Test.this, "暂无剩余产品可选择");
							listInside.get(position).setCheck(false);
							notifyDataSetChanged();
							return;
						}

						// A stock row takes the smaller of leftCount and its realcount. Example:
						// selectCount 10, one row at 6 already, this row has realcount 5:
						// leftCount 4, so countsel 4 and yucount 1.
						int countsel = listInside.get(position).getStartdate().equals("缺货")  ?
								leftCount :
								(leftCount > Integer.parseInt( listInside.get(position).getRealcount() ) ) ?
										Integer.parseInt( listInside.get(position).getRealcount() ) :
										leftCount
						;
						listInside.get(position).setCheck(true);
						listInside.get(position).setCountselect(countsel+"");
						listInside.get(position).setYucount((
								Integer.parseInt(listInside.get(position).getRealcount())-
										Integer.parseInt(listInside.get(position).getCountselect())
						) +"" );

						// The first "缺货" row found loses what this row took; in the example above
						// a shortage of 4 drops to 0 and the row is removed.
						boolean haveque = false;
						int quepos = 0;
						for(int i=0;i<listInside.size();i++){
							if(listInside.get(i).getStartdate().equals("缺货")){
								quepos = i;
								haveque = true;
								break;
							}
						}
						if(haveque){
							if((Integer.parseInt(listInside.get(quepos).getCountselect()) -
									Integer.parseInt(listInside.get(position).getCountselect())) == 0){
								listInside.remove(quepos);
							}else {
								int selectqueCount = Integer.parseInt(listInside.get(quepos).getCountselect()) - Integer.parseInt(listInside.get(position).getCountselect());
								int yucountque = Integer.parseInt(listInside.get(quepos).getYucount()) - Integer.parseInt(listInside.get(position).getCountselect());
								listInside.get(quepos).setCountselect(selectqueCount+"");
								listInside.get(quepos).setYucount(yucountque+"");
							}
						}
					}
					else { //已选

						// Unchecking: the row's countselect, which must parse as an integer, is
						// added to the "缺货" row, or becomes a new "缺货" row when there is none.
						int quepos = 0;
						boolean haveque = false;
						for(int i=0;i<listInside.size();i++){
							if(listInside.get(i).getStartdate().equals("缺货")){
								quepos = i;
								haveque = true;
							}
						}
						if(haveque){
							int selectqueCount = Integer.parseInt(listInside.get(quepos).getCountselect()) + Integer.parseInt(listInside.get(position).getCountselect());
							int yucountque = Integer.parseInt(listInside.get(quepos).getYucount()) + Integer.parseInt(listInside.get(position).getCountselect());
							listInside.get(quepos).setCountselect(selectqueCount+"");
							listInside.get(quepos).setYucount(yucountque+"");
						}else {
							Detail quehuo = new Detail();
							quehuo.setStartdate("缺货");
							quehuo.setCountselect(listInside.get(position).getCountselect());
							quehuo.setCount("0");
							quehuo.setRealcount("0");
							quehuo.setQuehuo(listInside.get(position).getCountselect());
							quehuo.setYucount(listInside.get(position).getCountselect());
							quehuo.setCheck(true);
							listInside.add(quehuo);
						}
						// The row is then cleared to unchecked with blank count and remaining
						// values, so it no longer adds to bccount.
						listInside.get(position).setCheck(false);
						listInside.get(position).setCountselect("");
						listInside.get(position).setYucount("");
					}
					// Redraws this list and recomputes the product's bccount.
					notifyDataSetChanged();
					getHaveSelectCount(parentPos);
				}
			});

			// Tapping the count records which product and row the popup will edit in the
			// activity-wide currentPosOut and currentPosIn, then opens the popup with the row's
			// current count.
			viewHolder.countSelect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosOut = parentPos;
					currentPosIn = position;
					Utils.toggleInput( context );
					showPop(v,listInside.get(position).getCountselect());
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView countSelect;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView text5;
			private TextView text6;
			private ImageView checkBox;
			private TextView unit;
			private TextView kucunReal;
		}
	}

	/**
	 * Shared by all inner adapters; only the countSelect tap sets them, and the popup save handler
	 * reads them.
	 */
	private int currentPosOut,currentPosIn;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (resultCode == 0) {

		} else if (resultCode == 9) {
			setResult(8, new Intent());
			finish();
		}else if (resultCode == 3) {
			Dialog_Alert alert = new Dialog_Alert(Activity_Order_Save2Test.this, "您已成功完善客户资料, 请继续开单!");
			alert.dialog();
			alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
				@Override
				public void ok() {
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}


	/**
	 * Builds the order header and, per product, priced lines for each promotion whose flag is "1",
	 * followed by one regular-price line for the remaining quantity, then serializes the products
	 * into product_detail. Unittype "2" prices by xsprice2 per unit4 and converts counts with
	 * Utils.div by productcount; any other unittype prices by xsprice1 per unit1 with raw counts.
	 */
	private void addOrderFromData()
	{
		// Both lists are cleared first, so calling this again rebuilds the order from the current
		// fields instead of adding to it.
		listOrder.clear();
		entity_work = new Entity_Work();
		entity_work.setNum(Utils.getCurrentTime_date()+"****");
		entity_work.setIsywy("0");
		entity_work.setYwyid(userid);
		entity_work.setYname(ywyname);
		entity_work.setName(clientname);
		entity_work.setFtype("销售开单");
		entity_work.setState("备货中");
		entity_work.setBak(bak);
		entity_work.setHeadimg(headimg);
		// The read marker and creator come from the logged-in user stored in UserData, not from
		// the intent.
		entity_work.setHasread(UserData.UserId(Activity_Order_Save2Test.this));
		entity_work.setHasreadstr(UserData.UserName(Activity_Order_Save2Test.this));
		entity_work.setCreatename(UserData.UserName(Activity_Order_Save2Test.this));
		entity_work.setAllmoney(allmoney);
		entity_work.setIfhasread("1");
		entity_work.setZdata(zdata);
		entity_work.setSendtype(sendtype);
		entity_work.setSendtype1(sendtype1);
		entity_work.setSendtype2(sendtype2);
		entity_work.setZdata(zdata);
		entity_work.setMol(mol);
		entity_work.setAgencyprice(agencyprice);
		entity_work.setPayprice(payprice);
		entity_work.setQianfei(qinakuan);
		entity_work.setMoney_xiandakuan(money_xiandakuan);
		entity_work.setWuliu(addName);
		entity_work.setZdwuliu(zdwuliu);
		entity_work.setTakeuser(takername);
		entity_work.setTakephone(takerphone);

		listProduct.clear();
		for (int i = 0; i < list.size(); i++) {
			ArrayList<Entity_ProductInfo> listproductInfo = new ArrayList<Entity_ProductInfo>();
			entity_product = new Entity_Product();
			entity_product.setProductid(list.get(i).getId());
			entity_product.setGuige(list.get(i).getUnit3()+"*"+list.get(i).getCount()+list.get(i).getUnit1()+"/"+list.get(i).getUnit4());
			entity_product.setName(list.get(i).getName());
			entity_product.setUnit1(list.get(i).getUnit1());
			entity_product.setUnit4(list.get(i).getUnit4());
			// selectCount is already in base units after receiveValue, so it is stored as the
			// ordercount for both unit types.
			if(list.get(i).getUnittype().equals("2")) {
				entity_product.setOrdercount(list.get(i).getSelectCount());
				//业务员赠送客户
				if(list.get(i).getYhZengSong().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("业务员赠送客户:"+ list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhZengSongData(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					// Promotion counts are in base units; Utils.div by productcount gives this
					// line's order count for unittype "2".
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getYhZengSongData(),list.get(i).getProductcount()));
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhZengSongData(),list.get(i).getXsprice2())+"元");
					listproductInfo.add(entity_productInfo);
				};
				//业务员让利促销
				if(list.get(i).getYhDisCount().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					// The discounted unit price is price times discount data divided by 10; e.g.
					// xsprice2 "10" with "8" gives 8.0, and the line total is that price times the
					// count.
					entity_productInfo.setPrice(list.get(i).getYhDisCountData()+"折:"+String.valueOf(Float.parseFloat(list.get(i).getXsprice2())*Float.parseFloat(list.get(i).getYhDisCountData())/10)+"元/"+ list.get(i).getUnit4());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhDisCountCount(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getYhDisCountCount(),list.get(i).getProductcount()));
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(),String.valueOf(Float.parseFloat(list.get(i).getXsprice2())*Float.parseFloat(list.get(i).getYhDisCountData())/10))+"元");
					listproductInfo.add(entity_productInfo);
				};
				//公司赠送客户
				if(list.get(i).getYhZengSongCom().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("公司赠送客户:"+list.get(i).getXsprice2()+"元/"+list.get(i).getUnit4());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhZengSongDataCom(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getYhZengSongDataCom(),list.get(i).getProductcount()));
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhZengSongDataCom(),list.get(i).getXsprice2())+"元");
					listproductInfo.add(entity_productInfo);
				};
				//公司赠送客户转为让利价格 推荐给销售
				if(list.get(i).getYhZengSongComToSale().equals("1")){
					// This count is parsed as an integer here and multiplied by price and
					// zhekoustr1 over 10 for the line total.
					int ComToSaleCount = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(String.valueOf(Float.parseFloat(list.get(i).getXsprice2())*Float.parseFloat(list.get(i).getZhekoustr1())/10)+"元/"+ list.get(i).getUnit4() +"(推)");
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhZengSongDataComToSale(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getYhZengSongDataComToSale(),list.get(i).getProductcount()));
					entity_productInfo.setAllmoney(ComToSaleCount*Float.parseFloat(list.get(i).getXsprice2())*Float.parseFloat(list.get(i).getZhekoustr1())/10+"元");
					listproductInfo.add(entity_productInfo);
				};
				//业务员促销
				if(list.get(i).getYhCuXiao().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("促销礼品或试用品:"+ list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhCuXiaoData(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getYhCuXiaoData(),list.get(i).getProductcount()));
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhCuXiaoData(),list.get(i).getXsprice2())+"元");

					//如果促销有强项，配合提交写入备注
					if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
						entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
						entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
					}

					listproductInfo.add(entity_productInfo);
				};
				//业务员折扣
				if(list.get(i).getYhCu2Xiao().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(Float.parseFloat(list.get(i).getXsprice2())*Float.parseFloat(list.get(i).getZhekoustr2())/10+"元/" + list.get(i).getUnit4()+"(促退)");
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhCuXiao2Data(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getYhCuXiao2Data(),list.get(i).getProductcount()));
					entity_productInfo.setAllmoney(Float.parseFloat(list.get(i).getYhCuXiao2Data())*Float.parseFloat(list.get(i).getXsprice2())*Float.parseFloat(list.get(i).getZhekoustr2())/10+"元");

					//如果促销有强项，配合提交写入备注
					if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
						entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
						entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
					}

					listproductInfo.add(entity_productInfo);
				};
				//破损补发
				if(list.get(i).getTypeposun().equals("1")) {
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("破损补发:" + list.get(i).getXsprice2() + "元/" + list.get(i).getUnit4());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getPosuncount(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(list.get(i).getPosuncount(), list.get(i).getProductcount()));
					// Replacement for breakage is listed with its price but always totals "0元".
					entity_productInfo.setAllmoney("0元");
					listproductInfo.add(entity_productInfo);
				}
				String zengsong = list.get(i).getYhZengSongData();
				String disCount = list.get(i).getYhDisCountCount();
				String zengsongCom = list.get(i).getYhZengSongDataCom();
				String zengsongComToSale = list.get(i).getYhZengSongDataComToSale();
				String cuxiao = list.get(i).getYhCuXiaoData();
				String posun = list.get(i).getPosuncount();
				String cuxiao2 = list.get(i).getYhCuXiao2Data();
				// The regular quantity is selectCount minus all seven promotion counts, so each of
				// those strings must parse as an integer even when its flag is not "1". Example:
				// 24 with 2 given away and 4 discounted leaves 18.
				int realcount = Integer.parseInt(list.get(i).getSelectCount())-Integer.parseInt(zengsong)-Integer.parseInt(disCount)-Integer.parseInt(posun)-Integer.parseInt(zengsongCom)-Integer.parseInt(zengsongComToSale)-Integer.parseInt(cuxiao)-Integer.parseInt(cuxiao2);
				// The regular-price line is only added when something is left; zero or a negative
				// remainder adds no line.
				if(realcount>0){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(list.get(i).getXsprice2()+"元/"+ list.get(i).getUnit4());
					entity_productInfo.setCount(Utils.countToString2(realcount+"",
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(Utils.div(realcount+"",list.get(i).getProductcount()));
					// Float total plus "元"; e.g. 18 at xsprice "3.5" gives "63.0元".
					entity_productInfo.setAllmoney(realcount*Float.parseFloat(list.get(i).getXsprice2()) + "元");
					listproductInfo.add(entity_productInfo);
				}
			}else{
				entity_product.setOrdercount(list.get(i).getSelectCount());
				//业务员赠送客户
				if(list.get(i).getYhZengSong().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("业务员赠送客户:"+ list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhZengSongData(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					// For this unit type promotion counts are stored as they are, with no division
					// by productcount.
					entity_productInfo.setOrdercount(list.get(i).getYhZengSongData());
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhZengSongData(),list.get(i).getXsprice1())+"元");
					listproductInfo.add(entity_productInfo);
				};
				//业务员让利
				if(list.get(i).getYhDisCount().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(list.get(i).getYhDisCountData()+"折:"+String.valueOf(Float.parseFloat(list.get(i).getXsprice1())*Float.parseFloat(list.get(i).getYhDisCountData())/10)+"元/"+ list.get(i).getUnit1());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhDisCountCount(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(list.get(i).getYhDisCountCount());
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhDisCountCount(),String.valueOf(Float.parseFloat(list.get(i).getXsprice1())*Float.parseFloat(list.get(i).getYhDisCountData())/10))+"元");
					listproductInfo.add(entity_productInfo);
				};
				//公司赠送客户
				if(list.get(i).getYhZengSongCom().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("公司赠送客户:"+list.get(i).getXsprice1()+"元/"+list.get(i).getUnit1());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhZengSongDataCom(),
							list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(list.get(i).getYhZengSongDataCom());
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhZengSongDataCom(),list.get(i).getXsprice1())+"元");
					listproductInfo.add(entity_productInfo);
				};
				//公司赠送客户转为让利价格 推荐给销售
				if(list.get(i).getYhZengSongComToSale().equals("1")){
					int ComToSaleCount = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(String.valueOf(Float.parseFloat(list.get(i).getXsprice1())*Float.parseFloat(list.get(i).getZhekoustr1())/10)+"元/"+ list.get(i).getUnit1() +"(推)");
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhZengSongDataComToSale(),list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(list.get(i).getYhZengSongDataComToSale());
					entity_productInfo.setAllmoney(ComToSaleCount*Float.parseFloat(list.get(i).getXsprice1())*Float.parseFloat(list.get(i).getZhekoustr1())/10+"元");
					listproductInfo.add(entity_productInfo);
				};
				//促销礼品或试用品
				if(list.get(i).getYhCuXiao().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("促销礼品或试用品:"+ list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhCuXiaoData(), list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(list.get(i).getYhCuXiaoData());
					entity_productInfo.setAllmoney(Utils.mul(list.get(i).getYhCuXiaoData(),list.get(i).getXsprice1())+"元");
					//如果促销有强项，配合提交写入备注
					if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
						entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
						entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
					}
					listproductInfo.add(entity_productInfo);
				};
				//促退
				if(list.get(i).getYhCu2Xiao().equals("1")){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(Float.parseFloat(list.get(i).getXsprice1())*Float.parseFloat(list.get(i).getZhekoustr2())/10+"元/"+ list.get(i).getUnit1()+"(促退)");
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getYhCuXiao2Data(), list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(list.get(i).getYhCuXiao2Data());
					entity_productInfo.setAllmoney(Float.parseFloat(list.get(i).getYhCuXiao2Data())*Float.parseFloat(list.get(i).getXsprice1())*Float.parseFloat(list.get(i).getZhekoustr2())/10+"元");

					//如果促销有强项，配合提交写入备注
					if(!Utils.isEmpty(list.get(i).getPxianzhi()) && !list.get(i).getPxianzhi().equals("0")){
						entity_productInfo.setIsqiangxiang(list.get(i).getPxianzhi());
						entity_productInfo.setBak_qiangxiang(list.get(i).getPbak());
					}

					listproductInfo.add(entity_productInfo);
				};
				//破损补发
				if(list.get(i).getTypeposun().equals("1")) {
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice("破损补发:" + list.get(i).getXsprice1() + "元/" + list.get(i).getUnit1());
					entity_productInfo.setCount(Utils.countToString2(list.get(i).getPosuncount(), list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(list.get(i).getPosuncount());
					entity_productInfo.setAllmoney("0元");
					listproductInfo.add(entity_productInfo);
				}
				String zengsong = list.get(i).getYhZengSongData();
				String disCount = list.get(i).getYhDisCountCount();
				String zengsongCom = list.get(i).getYhZengSongDataCom();
				String zengsongComToSale = list.get(i).getYhZengSongDataComToSale();
				String cuxiao = list.get(i).getYhCuXiaoData();
				String posun = list.get(i).getPosuncount();
				String cuxiao2 = list.get(i).getYhCuXiao2Data();
				// Same remainder as the unittype "2" branch, priced by xsprice1.
				int realcount = Integer.parseInt(list.get(i).getSelectCount())-Integer.parseInt(zengsong)-Integer.parseInt(disCount)-Integer.parseInt(posun)-Integer.parseInt(zengsongCom)-Integer.parseInt(zengsongComToSale)-Integer.parseInt(cuxiao)-Integer.parseInt(cuxiao2);
				if(realcount>0){
					entity_productInfo = new Entity_ProductInfo();
					entity_productInfo.setPrice(list.get(i).getXsprice1()+"元/"+ list.get(i).getUnit1());
					entity_productInfo.setCount(Utils.countToString2(realcount+"", list.get(i).getCount(), list.get(i).getUnit1(), list.get(i).getUnit4(), list.get(i).getUnittype()));
					entity_productInfo.setOrdercount(realcount+"");
					entity_productInfo.setAllmoney(realcount*Float.parseFloat(list.get(i).getXsprice1()) + "元");
					listproductInfo.add(entity_productInfo);
				}
			}
			entity_product.setDetail(listproductInfo);
			listProduct.add(entity_product);
		}

		// Serialized with Gson from the same listProduct that is attached to entity_work below.
		product_detail = new Gson().toJson(listProduct);
		entity_work.setDetail(listProduct);
		// listOrder ends up holding just this one order header.
		listOrder.add(entity_work);
	}
}
