/*
 * Shows one product's cumulative sales and gift totals for one client and lets the user post a
 * signed calibration to either total. initDate reads the product, client and rule values from the
 * intent extras, then getsortList requests the current totals. Replies arrive in handlerMessage,
 * which sends a fetch result to httpBackInfo and a save result to saveBackInfo. The +/- buttons
 * and the popup editor set positon1 and positon2 and mirror them into countText1 and countText2.
 * onClick validates that text and asks for a summary note, and saveProductleiji then sends it.
 * Both reply handlers recompute hejixiaoshou, hejizengsong and the gift cap shangxian from the
 * buy/give rule, then refresh the labels.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_XiaoZhun;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the message callback of the HandlerHolder
 * built in initDate, which the HTTP client is constructed with.
 */
public class Activity_Product_XiaoZhun3 extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
	private ImageView img_back,addImg1,addImg2,reduceImg1,reduceImg2;
	private TextView save,text13,text12,xtime,context,stime,scontent,xcontent,scontext,xproper,sprepro,
	pname,productguige,guize,shang1,countText1,countText2,countUnit1,countUnit2,minUnit;
	private LinearLayout layout1,layout2,layout3,layout4,layout5,layout8,layout9;
	private EditText minPrice;
	private PopupWindow popupWindow;
	private TextView savePop;
	private Dialog_Center dialog_Center;
	/**
	 * Signed pending counts, positon1 for sales and positon2 for gifts. The reduce buttons have no
	 * lower bound, so a negative value is allowed and means a reduction. Both are set to 0 once a
	 * calibration is confirmed, but countText1/countText2 keep the number until a successful save
	 * reply sets them to "0".
	 */
	private int positon1=0,positon2=0;//页面订货箱数
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private Entity_Client entity;
	private Entity_XiaoZhun entity_XiaoZhun;

	/**
	 * Only the first element is used. httpBackInfo keeps it in entity_XiaoZhun, whose Xcount and
	 * Zcount are the cumulative sales and gift totals that saveBackInfo later updates in place.
	 */
	private List<Entity_XiaoZhun> list;//校准返回
	private String productid,clientid,guige,productname,clientname,ywyname,kehu;
	/**
	 * src starts as an empty string and is replaced only by a non-null extra, so the equals call
	 * in initDate always has a string to work on.
	 */
	private String gz,unitType,shijisong,src="";//客户点击src=2
	/**
	 * xiaoshou, man and song arrive from the extras as strings. xiaoshouall and zengsongall are
	 * summary texts forwarded to the list screen. shangxian is the computed gift cap as text and
	 * is parsed with Double.parseDouble before display.
	 */
	private String xiaoshou,man,song,xiaoshouall,zengsongall,shangxian;
	/**
	 * hejizengsong is the current gift plus cumulative gifts, and hejixiaoshou is the current sale
	 * plus cumulative sales (plus hejizengsong in httpBackInfo). When unitType is "2" these are
	 * multiplied by entity.getCount(). contexttype is 1 or 2 and picks the counter the popup
	 * writes to.
	 */
	private int hejixiaoshou=0,hejizengsong=0,contexttype=0;
	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * type is "1" for a sales calibration and "2" for a gift one. onClick sets it before the
	 * summary dialog and saveBackInfo reads it again, so it must keep its value until the save
	 * reply is handled. bak is the summary sent with the save.
	 */
	private String type,bak;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies arriving after the activity is
	 * destroyed.
	 */
	private boolean ispay =true;
	private DialogCommentFragment bottomEdit;

	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_product_xiaozhun, null);
	}

	@Override
	protected void findViewById() {
		img_back=(ImageView) findViewById(R.id.img_back);
		save=(TextView) findViewById(R.id.save);
		text13=(TextView) findViewById(R.id.text13);
		text12=(TextView) findViewById(R.id.text12);
		xtime=(TextView) findViewById(R.id.xtime);
		context=(TextView) findViewById(R.id.context);//累计校准
		xcontent=(TextView) findViewById(R.id.xcontent);//累计销售
		scontent=(TextView) findViewById(R.id.scontent);//累计赠送
		xproper=(TextView) findViewById(R.id.xproper);//本次销售
		stime=(TextView) findViewById(R.id.stime);
		scontext=(TextView) findViewById(R.id.scontext);
		sprepro=(TextView) findViewById(R.id.sprepro);//本次赠送
		countText1=(TextView) findViewById(R.id.countText1);
		countText2=(TextView) findViewById(R.id.countText2);
		addImg1=(ImageView) findViewById(R.id.addImg1);
		addImg2=(ImageView) findViewById(R.id.addImg2);
		reduceImg1=(ImageView) findViewById(R.id.reduceImg1);
		reduceImg2=(ImageView) findViewById(R.id.reduceImg2);
		layout1=(LinearLayout) findViewById(R.id.layout1);
		layout2=(LinearLayout) findViewById(R.id.layout2);
		layout3=(LinearLayout) findViewById(R.id.layout3);
		layout4=(LinearLayout) findViewById(R.id.layout4);
		layout5=(LinearLayout) findViewById(R.id.layout5);
		layout8=(LinearLayout) findViewById(R.id.layout8);
		layout9=(LinearLayout) findViewById(R.id.layout9);
		pname=(TextView) findViewById(R.id.productname);
		productguige=(TextView) findViewById(R.id.productguige);
		guize=(TextView) findViewById(R.id.guize);
		shang1=(TextView) findViewById(R.id.shang1);
		countUnit1=(TextView) findViewById(R.id.countUnit1);
		countUnit2=(TextView) findViewById(R.id.countUnit2);
	}

	@Override
	protected void setListener() {
		addImg1.setOnClickListener(this);
		addImg2.setOnClickListener(this);
		reduceImg1.setOnClickListener(this);
		reduceImg2.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		img_back.setOnClickListener(this);
		text13.setOnClickListener(this);
		text12.setOnClickListener(this);
		save.setOnClickListener(this);
		countText1.setOnClickListener(this);
		countText2.setOnClickListener(this);
		// These two rows start hidden, and nothing in this class makes them visible again.
		layout8.setVisibility(View.GONE);
		layout9.setVisibility(View.GONE);
	}

	@Override
	protected void initDate() {
		// Must exist before XutilsHttpUtil is built below, because the client is constructed with
		// this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle extras = getIntent().getExtras();//获取数据
		if(extras!=null){
			entity = (Entity_Client) extras.getSerializable("data");
			productid=extras.getString("productid");
			clientid=extras.getString("clientid");
			guige=extras.getString("guige");
			shijisong=extras.getString("shijisong");
			productname=extras.getString("productname");
			gz=extras.getString("guize");
			unitType=extras.getString("unitType");
			ywyname=extras.getString("ywyname");
			xiaoshou=extras.getString("xiaoshou");
			man=extras.getString("man");
			song=extras.getString("song");
			clientname=extras.getString("clientname");
			// A missing "src" extra becomes "" rather than null.
			src=extras.getString("src")==null?"":extras.getString("src");
			// With an agent name the client label reads agent + "的客户" + client; without one it is
			// just the client name.
			if(!Utils.isEmpty(ywyname)){
				kehu = ywyname +"的客户"+ clientname;
			}else {
				kehu = clientname;
			}
		}
		guize.setText("公司优惠规则:"+gz);
		productguige.setText(guige);
		pname.setText(productname);
		countText1.setText(""+positon1);
		countText2.setText(""+positon2);
		// Assigned before the first request, so handlerMessage has a dialog to dismiss when the
		// fetch reply arrives.
		dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		if(src.equals("2")){//客户帐号
			layout3.setVisibility(View.GONE);
			layout4.setVisibility(View.GONE);
		}
		// getsortList needs xhu from the line above. popupInit must also run before any count
		// field is tapped, because showPop uses the popup's views.
		getsortList();
		popupInit();
	}

	@Override
	public void onClick(View v) {
		// The intent is built on every click but only started for layout1 and layout2. Those add
		// type "1" or "2" and the summary text prepared by the reply handlers, and that text stays
		// null until the fetch reply has been handled.
		Intent intent=new Intent(this,Activity_Order_Product_List_XiaoZhun.class);
		intent.putExtra("productid",productid);
		intent.putExtra("clientid",clientid);
		intent.putExtra("guige",guige);
		intent.putExtra("productname",productname);
		intent.putExtra("clientname",clientname);
		intent.putExtra("ywyname",ywyname);
		if(v==addImg1){//箱数+1
			positon1++;
			countText1.setText(""+positon1);
		}else if(v==addImg2){//箱数+1
			positon2++;
			countText2.setText(""+positon2);
		}else if(v==reduceImg1){//箱数-1
			// No lower bound: repeated presses go below zero, and the save path treats that as
			// reducing the total.
			positon1--;
			countText1.setText(""+positon1);
		}else if(v==reduceImg2){//箱数-1
			positon2--;
			countText2.setText(""+positon2);
		}else if(v==layout1){//累计销售
			intent.putExtra("type","1");
			intent.putExtra("count",xiaoshouall);
			startActivity(intent);
		}else if(v==layout2){//累计赠送
			intent.putExtra("type","2");
			intent.putExtra("count",zengsongall);
			startActivity(intent);
		}else if(v==img_back){//返回
			// Back and the save button both return result code 3 with an empty intent and close
			// the screen; neither sends anything.
			this.setResult(3, new Intent());
			finish();
		}else if(v==countText1){//输入框
			// contexttype tells the popup's save button which counter to overwrite.
			Utils.toggleInput(this);
			contexttype=1;
			showPop(v,"");
		}else if(v==countText2){//输入框
			Utils.toggleInput(this);
			contexttype=2;
			showPop(v,"");
		}else if(v==save){//退出
			this.setResult(3, new Intent());
			finish();
		}else if(v==text13){//赠送
			// A gift calibration needs a non-zero count. Every path that writes countText2 writes
			// an integer, so Integer.valueOf below can read it.
			if(Utils.isEmpty(countText2.getText().toString().trim())||countText2.getText().toString().trim().equals("0")){
				DialogFactory.showDialog(this,"请输入校准数量");
			}else {
				if(entity_XiaoZhun==null){
					return;
				}
				// Rejects a reduction larger than the gift total. Example with unit type "2":
				// shijisong 1, count 6, Zcount 2 and entered -2 give 6 + 2 - 12 = -4, which is
				// rejected; entered -1 gives 2, which is allowed. This check uses
				// entity.getUnittype(), not the unitType extra.
				if(entity.getUnittype().equals("2")){
					if(nullToDoubleZero(shijisong) * nullToZero(entity.getCount())
							+ nullToDoubleZero(entity_XiaoZhun.getZcount())
							+ Integer.valueOf(countText2.getText().toString().trim()) * nullToZero(entity.getCount()) < 0){
						DialogFactory.showDialog(this,"校准减少数量不能大于赠送合计数量");
						return;
					}
				}else {
					if(nullToDoubleZero(shijisong)
							+ nullToDoubleZero(entity_XiaoZhun.getZcount())
							+ Integer.valueOf(countText2.getText().toString().trim()) < 0){
						DialogFactory.showDialog(this,"校准减少数量不能大于赠送合计数量");
						return;
					}
				}
				// type is set only after validation passes. positon2 is cleared now, but
				// countText2 still holds the number saveProductleiji will read.
				type="2";
				positon2=0;
				showDialogComment("","请输入摘要");
			}
		}else if(v==text12){//销售
			if(Utils.isEmpty(countText1.getText().toString().trim())||countText1.getText().toString().trim().equals("0")){
				DialogFactory.showDialog(this,"请输入校准数量");
			}else {
				if(entity_XiaoZhun==null){
					return;
				}
				// Rejects a reduction larger than net sales (Xcount minus Zcount). Example:
				// xiaoshou 2, count 6, Xcount 30, Zcount 4 and entered -6 give 12 + 30 - 4 - 36 =
				// 2, which is allowed; entered -7 gives -4, which is rejected.
				if(entity.getUnittype().equals("2")){
					if(nullToDoubleZero(xiaoshou) * nullToZero(entity.getCount())
							+ Double.valueOf(entity_XiaoZhun.getXcount())
							- nullToDoubleZero(entity_XiaoZhun.getZcount())
							+ Integer.valueOf(countText1.getText().toString().trim()) * nullToZero(entity.getCount()) < 0){
						DialogFactory.showDialog(this,"校准减少数量不能大于销售合计数量");
						return;
					}
				}else {
					if(nullToDoubleZero(xiaoshou)
							+ Double.valueOf(entity_XiaoZhun.getXcount())
							- nullToDoubleZero(entity_XiaoZhun.getZcount()) + Integer.valueOf(countText1.getText().toString().trim()) < 0){
						DialogFactory.showDialog(this,"校准减少数量不能大于销售合计数量");
						return;
					}
				}
				type="1";
				positon1=0;
				showDialogComment("","请输入摘要");
			}
		}
	}
	/**
	 * Opens a new comment dialog each time. Its callback stores the text in bak even when it is
	 * empty, rejects an empty summary, and otherwise shows a loading dialog and calls
	 * saveProductleiji with the current type. Both branches do the same thing, and any other type
	 * sends nothing.
	 */
	private void showDialogComment(String content, String hint) {
		bottomEdit = new DialogCommentFragment(this,content,hint);
		bottomEdit.showLayoutActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String content) {
				bak = content;
				if (Utils.isEmpty(content)) {
					DialogFactory.showDialog(Activity_Product_XiaoZhun3.this, "摘要不能为空");
					return;
				} else {
					if(type.equals("1")){
						dialog =DialogFactory.loadDialogBlack(Activity_Product_XiaoZhun3.this,getString(R.string.isloading));
						saveProductleiji(type);
					}else if(type.equals("2")){
						dialog =DialogFactory.loadDialogBlack(Activity_Product_XiaoZhun3.this,getString(R.string.isloading));
						saveProductleiji(type);
					}
				}
			}
		});
	}

	/**
	 * Returns 0 when Utils.isEmpty reports the string empty, otherwise Integer.parseInt. A decimal
	 * such as "1.5" throws NumberFormatException, so every value passed here must be a whole
	 * number.
	 */
	private int nullToZero(String string) {
		if (Utils.isEmpty(string)) {
			return 0;
		} else {
			return Integer.parseInt(string);
		}
	}
	/**
	 * Same as nullToZero but parses a double. Callers also use it to turn a double back to an int:
	 * 35.0 becomes "35.0", then 35.0, then intValue 35.
	 */
	private Double nullToDoubleZero(String string) {
		if (Utils.isEmpty(string)) {
			return 0.0;
		} else {
			return Double.parseDouble(string);
		}
	}

	//校准数据获取
	private void getsortList() {
		// Company and user ids come from UserData, and the customer and product select the record.
		// handlerMessage case 200 passes the reply to httpBackInfo.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("customerid",clientid);
		params.addQueryStringParameter("productid",productid);
		params.addQueryStringParameter("maxid","1");
		params.addQueryStringParameter("fcount","15");
		xhu.xutilsHttp("account=APP_ACCOUNT&act=Find_ProductLeijiJiaozhunInfo&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A state of "false" shows the server's message and changes nothing else. Otherwise the first
	 * record drives every label. The branch is chosen first by unitType from the extras and then
	 * by entity.getStype(). Under unitType "2" the sale and gift quantities are multiplied by
	 * entity.getCount(); under any other unit type they are used as they are.
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.getString("state").equals("false")){
				DialogFactory.showToast(Activity_Product_XiaoZhun3.this, jsonObject.getString("msg"));
			}else{
				Type type = new TypeToken<List<Entity_XiaoZhun>>(){}.getType();
				list = new Gson().fromJson(jsonObject.getString("data"), type);
				// Requires the data array to hold at least one record.
				entity_XiaoZhun=list.get(0);
				if(unitType.equals("2")){
					if(entity.getStype().equals("2")){
						xcontent.setText(kehu+"累计销售"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						scontent.setText(kehu+"累计赠送"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						xiaoshouall="累计销售:"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						zengsongall="累计赠送:"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						countUnit2.setText(entity_XiaoZhun.getUnit4());
						countUnit1.setText(entity_XiaoZhun.getUnit4());

						// Current sale net of the current gift, e.g. xiaoshou 3, shijisong 1 and
						// count 6 give 18 - 6 = 12.
						xproper.setText(Utils.countToString(""+(nullToZero(xiaoshou) * nullToZero(entity.getCount())-nullToZero(shijisong) * nullToZero(entity.getCount())), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejizengsong=nullToZero(shijisong) * nullToZero(entity.getCount())+nullToZero(entity_XiaoZhun.getZcount());
						// The sales total here also includes hejizengsong, so gifts count toward
						// the rule.
						hejixiaoshou=nullToZero(xiaoshou) * nullToZero(entity.getCount())+nullToZero(entity_XiaoZhun.getXcount())+hejizengsong;
						sprepro.setText(Utils.countToString(""+nullToZero(shijisong) * nullToZero(entity.getCount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						if(nullToZero(man)==0){
							shangxian="0";
						}else {
							// One rule cycle is (man + song) * count. Example: man 10, song 1,
							// count 6 gives a cycle of 66; with hejixiaoshou 140, s = 2 and y = 8.
							// The division is on ints, so it already truncates before Math.floor.
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) * nullToZero(entity.getCount()) + nullToZero(song) * nullToZero(entity.getCount())));
							int y = hejixiaoshou % (Integer.valueOf(man) * nullToZero(entity.getCount()) + nullToZero(song) * nullToZero(entity.getCount()));
							int zz = 0 ;
							// zz is non-zero only when the remainder reaches the paid part of a
							// cycle. With y 63 and threshold 60, 63 / 60 = 1, so zz = 3; with y 8
							// it stays 0.
							if((y /(Integer.valueOf(man) * nullToZero(entity.getCount())))>=1) {
								zz = y % (Integer.valueOf(man) * nullToZero(entity.getCount()));
							}
							// Cap = full cycles times the gift per cycle, plus zz, minus gifts
							// already given. Example: s 2, lsong 1, count 6, zz 0 and hejizengsong
							// 5 give 12 - 5 = 7.
							int result = s * nullToZero(entity.getLsong()) * nullToZero(entity.getCount()) + zz-hejizengsong;
							// Limited to the current sale in units, so xiaoshou 1 with count 6
							// would cut 7 down to 6.
							shangxian=""+(result>(nullToZero(xiaoshou) * nullToZero(entity.getCount()))?(nullToZero(xiaoshou) * nullToZero(entity.getCount())):result);
						}
						// The zero check runs before negatives are clamped, so a negative cap
						// leaves layout5 visible while showing 0.
						if(Double.parseDouble(shangxian)==0){
							layout5.setVisibility(View.GONE);
						}
						if(Double.parseDouble(shangxian)<=0){
							shangxian="0";
						}
						shang1.setText("公司优惠赠送上限:"+Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
					}else if(entity.getStype().equals("4")){
						xcontent.setText(kehu+"累计销售"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						scontent.setText(kehu+"累计赠送"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						xiaoshouall="累计销售:"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						zengsongall="累计赠送:"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						countUnit2.setText(entity_XiaoZhun.getUnit4());
						countUnit1.setText(entity_XiaoZhun.getUnit4());

						xproper.setText(Utils.countToString(""+(nullToZero(xiaoshou) * nullToZero(entity.getCount())-nullToZero(shijisong) * nullToZero(entity.getCount())), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejizengsong=nullToZero(shijisong) * nullToZero(entity.getCount())+nullToZero(entity_XiaoZhun.getZcount());
						hejixiaoshou=nullToZero(xiaoshou) * nullToZero(entity.getCount())+nullToZero(entity_XiaoZhun.getXcount())+hejizengsong;
						sprepro.setText(Utils.countToString(""+nullToZero(shijisong) * nullToZero(entity.getCount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						if(nullToZero(man)==0){
							shangxian="0";
						}else {
							// For stype "4" the cycle is man + song without the count factor.
							// Example: man 10, song 1, hejixiaoshou 25 give s 2 and y 3; 3 / 10 =
							// 0, so zz is 0 and result = 2 * lsong - hejizengsong.
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) + nullToZero(song)));
							int y = hejixiaoshou % (Integer.valueOf(man) + nullToZero(song));
							int zz = 0 ;
							if((y /Integer.valueOf(man))>=1) {
								zz = y % Integer.valueOf(man);
							}
							int result = s * nullToZero(entity.getLsong()) + zz-hejizengsong;
							// Even in this branch the cap is limited by xiaoshou times count.
							shangxian=""+(result>(nullToZero(xiaoshou) * nullToZero(entity.getCount()))?(nullToZero(xiaoshou) * nullToZero(entity.getCount())):result);
						}
						if(Double.parseDouble(shangxian)==0){
							layout5.setVisibility(View.GONE);
						}
						if(Double.parseDouble(shangxian)<=0){
							shangxian="0";
						}
						shang1.setText("公司优惠赠送上限:"+Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
					}
				}else{
					// Any unitType other than "2": quantities are used without the count factor.
					xtime.setText("本次销售");
					stime.setText("本次赠送");

					if(entity.getStype().equals("2")){
						xcontent.setText(kehu+"累计销售"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						scontent.setText(kehu+"累计赠送"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						xiaoshouall="累计销售:"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						zengsongall="累计赠送:"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						countUnit2.setText(entity_XiaoZhun.getUnit1());
						countUnit1.setText(entity_XiaoZhun.getUnit1());

						xproper.setText(Utils.countToString(""+(nullToZero(xiaoshou)-nullToZero(shijisong)), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejizengsong=nullToZero(shijisong)+nullToZero(entity_XiaoZhun.getZcount());
						hejixiaoshou=nullToZero(xiaoshou)+nullToZero(entity_XiaoZhun.getXcount())+hejizengsong;
						sprepro.setText(Utils.countToString(""+shijisong, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

						if(nullToZero(man)==0){
							shangxian="0";
						}else {
							// This branch checks man for zero but divides by entity.getLman() and
							// entity.getLsong(), and the divisor is still multiplied by
							// entity.getCount().
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()) + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
							int y = hejixiaoshou % (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()) + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));
							int zz = 0 ;
							if((y /(Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())))>=1) {
								zz = y % (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()));
							}
							int result = s * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + zz-hejizengsong;
							shangxian=""+result;
							// The cap is limited to xiaoshou as it is, with no count factor.
							if(nullToZero(shangxian)>nullToZero(xiaoshou)){
								shangxian=xiaoshou+"";
							}
						}
					}else if(entity.getStype().equals("4")){
						xcontent.setText(kehu+"累计销售"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						scontent.setText(kehu+"累计赠送"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						xiaoshouall="累计销售:"+Utils.countToString(""+nullToZero(entity_XiaoZhun.getXcount()), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						zengsongall="累计赠送:"+Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						countUnit2.setText(entity_XiaoZhun.getUnit1());
						countUnit1.setText(entity_XiaoZhun.getUnit1());

						xproper.setText(Utils.countToString(""+(nullToZero(xiaoshou)-nullToZero(shijisong)), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejizengsong=nullToZero(shijisong)+nullToZero(entity_XiaoZhun.getZcount());
						hejixiaoshou=nullToZero(xiaoshou)+nullToZero(entity_XiaoZhun.getXcount())+hejizengsong;
						sprepro.setText(Utils.countToString(""+shijisong, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

						if(nullToZero(man)==0){
							shangxian="0";
						}else {
							// Same cycle arithmetic as the stype "4" branch above, using
							// entity.getLman() and entity.getLsong().
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) + nullToZero(entity.getLsong())));
							int y = hejixiaoshou % (Integer.valueOf(entity.getLman())+ nullToZero(entity.getLsong()));
							int zz = 0 ;
							if((y /Integer.valueOf(entity.getLman()))>=1) {
								zz = y % Integer.valueOf(entity.getLman());
							}
							int result = s * nullToZero(entity.getLsong()) + zz-hejizengsong;
							shangxian=""+result;
							if(nullToZero(shangxian)>nullToZero(xiaoshou)){
								shangxian=xiaoshou+"";
							}
						}
					}else {
						// Any stype other than "2" or "4" gets no gift cap.
						shangxian="0";
					}
					// The section is hidden only for a cap of exactly 0; a negative cap stays
					// visible and is shown as 0.
					if(Double.parseDouble(shangxian)==0){
						layout5.setVisibility(View.GONE);
					}
					if(Double.parseDouble(shangxian)<=0){
						shangxian="0";
					}
					shang1.setText("公司优惠赠送上限:"+Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	//保存累计校准
	private void saveProductleiji(String t) {
		// A new client replaces xhu for each save, so onDestroy's httpFinish reaches only the
		// latest client.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("customerid",clientid);
		params.addQueryStringParameter("productid",productid);
		// type tells the server which total to calibrate, and bak is the summary from the comment
		// dialog.
		params.addQueryStringParameter("type",t);
		params.addQueryStringParameter("bak",bak);
		// Under unit type "2" the entered count is multiplied by entity.getCount(): 3 with count 6
		// sends 18. Otherwise the text is sent unchanged, including a minus sign.
		if(t.equals("1")){
			if(entity.getUnittype().equals("2")){
				int count1 =nullToZero(countText1.getText().toString().trim());
				count1=count1*nullToZero(entity.getCount());
				params.addQueryStringParameter("jiaozhuncount",count1+"");
			}else {
				params.addQueryStringParameter("jiaozhuncount",countText1.getText().toString().trim());
			}
		}else if(t.equals("2")){
			if(entity.getUnittype().equals("2")){
				int count2 =nullToZero(countText2.getText().toString().trim());
				count2=count2*nullToZero(entity.getCount());
				params.addQueryStringParameter("jiaozhuncount",count2+"");
			}else {
				params.addQueryStringParameter("jiaozhuncount",countText2.getText().toString().trim());
			}
		}
		// handlerMessage case 202 passes the reply to saveBackInfo.
		xhu.xutilsHttp_2("account=APP_ACCOUNT&act=Save_ProductLeijiJiaozhun&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * On success, applies the save on the device rather than fetching again. It adds the entered
	 * count to the cached total, refreshes labels and summaries, sets the counter text to "0" and
	 * recomputes the gift cap. It relies on type and the counter text still holding what was sent,
	 * which is why they are reset only here.
	 */
	private void saveBackInfo(String json) {//保存校准返回状态

		try {
			JSONObject obj = new JSONObject(json);
			if(obj.getString("state").equals("false")){
				DialogFactory.showToast(Activity_Product_XiaoZhun3.this, obj.getString("msg"));
			}else {
				if(type.equals("1")){
					if(unitType.equals("2")){
						// New cumulative sales: Xcount 30 plus 3 * count 6 gives 48, written back
						// into entity_XiaoZhun.
						double shuai1 = Double.valueOf(entity_XiaoZhun.getXcount()) + Integer.valueOf(countText1.getText().toString().trim()) * nullToZero(entity.getCount());
						entity_XiaoZhun.setXcount(Utils.formatComma0BigDecimal(shuai1) + "");
						// Displayed sales are net of gifts: 48 - Zcount 4 = 44.
						xcontent.setText(kehu+"累计销售"+Utils.countToString(""+(shuai1 - nullToZero(entity_XiaoZhun.getZcount())), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						countText1.setText("0");
						//销售告警
						int result = (nullToZero(xiaoshou) * nullToZero(entity.getCount()) - nullToZero(shijisong) * nullToZero(entity.getCount())) + nullToDoubleZero(shuai1 - nullToZero(entity_XiaoZhun.getZcount()) + "").intValue();
						// result is the net current sale plus the displayed cumulative sales; with
						// xiaoshou 3, shijisong 1, count 6 and 44 it is 12 + 44 = 56.
						context.setText("合计:" + Utils.countToString("" + result, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						// Unlike httpBackInfo, hejizengsong is not added here: 18 + 48 = 66.
						hejixiaoshou = nullToZero(xiaoshou) * nullToZero(entity.getCount()) + nullToDoubleZero(shuai1 + "").intValue();
						xiaoshouall="累计销售:"+Utils.countToString(""+(shuai1 - nullToZero(entity_XiaoZhun.getZcount())), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						// man of zero with stype "2" or "4" means no rule, so the cap is 0.
						if(nullToZero(man)==0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))){
							shangxian="0";
						}else if(entity.getStype().equals("2")){
							// Same cycle arithmetic as httpBackInfo, based on the updated
							// hejixiaoshou.
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) * nullToZero(entity.getCount()) + nullToZero(song) * nullToZero(entity.getCount())));
							int y = hejixiaoshou % (Integer.valueOf(man) * nullToZero(entity.getCount()) + nullToZero(song) * nullToZero(entity.getCount()));
							int zz = 0 ;
							if((y /(Integer.valueOf(man) * nullToZero(entity.getCount())))>=1) {
								zz = y % (Integer.valueOf(man) * nullToZero(entity.getCount()));
							}
							int back = s * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + zz-hejizengsong;
							shangxian=""+(back>(nullToZero(xiaoshou) * nullToZero(entity.getCount()))?(nullToZero(xiaoshou) * nullToZero(entity.getCount())):back);
						}else if(entity.getStype().equals("4")){
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) + nullToZero(song)));
							int y = hejixiaoshou % (Integer.valueOf(man) + nullToZero(song));
							int zz = 0 ;
							if((y /Integer.valueOf(man))>=1) {
								zz = y % Integer.valueOf(man);
							}
							// back is a double, so shangxian becomes text such as "3.0", which
							// Double.parseDouble below still reads.
							double back = s * nullToZero(entity.getLsong()) + zz;
							shangxian=""+((back-hejizengsong)>(nullToZero(xiaoshou) * nullToZero(entity.getCount()))?(nullToZero(xiaoshou) * nullToZero(entity.getCount())):(back-hejizengsong));
						}else {
							// For any other stype the method returns here, leaving layout5 and
							// shang1 as they were.
							return;
						}
					}else {
						// Without the count factor the entered number is added directly: 30 + 3 =
						// 33.
						double shuai1 = Double.valueOf(entity_XiaoZhun.getXcount()) + Integer.valueOf(countText1.getText().toString().trim());
						entity_XiaoZhun.setXcount(Utils.formatComma0BigDecimal(shuai1).intValue() + "");
						xcontent.setText(kehu+"累计销售"+Utils.countToString(""+(shuai1 - nullToZero(entity_XiaoZhun.getZcount())), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						countText1.setText("0");
						//销售告警
						int result = (nullToZero(xiaoshou) - nullToZero(shijisong)) + nullToDoubleZero(shuai1 - nullToZero(entity_XiaoZhun.getZcount()) + "").intValue();
						context.setText("合计:" + Utils.countToString("" + result, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejixiaoshou = nullToZero(xiaoshou) + nullToDoubleZero(shuai1 + "").intValue();
						xiaoshouall="累计销售:"+Utils.countToString(""+(shuai1 - nullToZero(entity_XiaoZhun.getZcount())), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						// This chain has no final else, so an unmatched stype keeps the previous
						// shangxian.
						if(nullToZero(man)==0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))){
							shangxian="0";
						}else if(entity.getStype().equals("2")){
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()) + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
							int y = hejixiaoshou % (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()) + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));
							int zz = 0 ;
							if((y /(Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())))>=1) {
								zz = y % (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()));
							}
							int back = s * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + zz-hejizengsong;
							shangxian=""+back;
						}else if(entity.getStype().equals("4")){
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) + nullToZero(entity.getLsong())));
							int y = hejixiaoshou % (Integer.valueOf(entity.getLman())+ nullToZero(entity.getLsong()));
							int zz = 0 ;
							if((y /Integer.valueOf(entity.getLman()))>=1) {
								zz = y % Integer.valueOf(entity.getLman());
							}
							int back = s * nullToZero(entity.getLsong()) + zz-hejizengsong;
							shangxian=""+back;
						}
					}

					// Unlike the fetch path, the section can be shown again when the cap becomes
					// non-zero.
					if(Double.parseDouble(shangxian)==0){
						layout5.setVisibility(View.GONE);
					}else {
						layout5.setVisibility(View.VISIBLE);
					}
					if(Double.parseDouble(shangxian)<=0){
						shangxian="0";
					}
					shang1.setText("公司优惠赠送上限:"+Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
				}else if(type.equals("2")){
					if(unitType.equals("2")){
						// New cumulative gifts: Zcount 4 plus 1 * count 6 gives 10.
						double shuai2 = Double.valueOf(entity_XiaoZhun.getZcount()) + Integer.valueOf(countText2.getText().toString().trim()) * nullToZero(entity.getCount());
						entity_XiaoZhun.setZcount(Utils.formatComma0BigDecimal(shuai2) + "");
						scontent.setText(kehu+"累计赠送"+Utils.countToString(""+Utils.formatComma0BigDecimal(Double.valueOf(shuai2)), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						//赠送告警
						int result2 = nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToDoubleZero(shuai2 + "").intValue();
						// result2 is the current gift plus the new gift total: 6 + 10 = 16.
						// hejizengsong is set to the same value.
						scontext.setText("合计:" + Utils.countToString("" + result2, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejizengsong = nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToDoubleZero(shuai2 + "").intValue();
						countText2.setText("0");
						zengsongall="累计赠送:"+Utils.countToString(""+Utils.formatComma0BigDecimal(shuai2), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						if(nullToZero(man)==0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))){
							shangxian="0";
						}else if(entity.getStype().equals("2")){
							// The gift path reuses hejixiaoshou from the last computation
							// unchanged; only hejizengsong moved.
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) * nullToZero(entity.getCount()) + nullToZero(song) * nullToZero(entity.getCount())));
							int y = hejixiaoshou % (Integer.valueOf(man) * nullToZero(entity.getCount()) + nullToZero(song) * nullToZero(entity.getCount()));
							int zz = 0 ;
							if((y /(Integer.valueOf(man) * nullToZero(entity.getCount())))>=1) {
								zz = y % (Integer.valueOf(man) * nullToZero(entity.getCount()));
							}
							// Unlike the sales path, this cap is not limited by xiaoshou times
							// count.
							int back = s * nullToZero(entity.getLsong()) * nullToZero(entity.getCount()) + zz-hejizengsong;
							shangxian=""+back;
						}else if(entity.getStype().equals("4")){
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) + nullToZero(song)));
							int y = hejixiaoshou % (Integer.valueOf(man) + nullToZero(song));
							int zz = 0 ;
							if((y /Integer.valueOf(man))>=1) {
								zz = y % Integer.valueOf(man);
							}
							double back = s * nullToZero(entity.getLsong()) + zz;
							shangxian=""+(back-hejizengsong);
						}else {
							return;
						}
					}else {
						// Without the count factor the entered number is added directly to Zcount.
						double shuai2 = Double.valueOf(entity_XiaoZhun.getZcount()) + Integer.valueOf(countText2.getText().toString().trim());
						entity_XiaoZhun.setZcount(Utils.formatComma0BigDecimal(shuai2).intValue() + "");
						scontent.setText(kehu+"累计赠送"+Utils.countToString(""+Utils.formatComma0BigDecimal(Double.valueOf(shuai2)), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						//赠送告警
						int result2 = nullToZero(shijisong) + nullToDoubleZero(shuai2 + "").intValue();
						scontext.setText("合计:" + Utils.countToString("" + result2, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
						hejizengsong = nullToZero(shijisong) + nullToDoubleZero(shuai2 + "").intValue();
						countText2.setText("0");
						zengsongall="累计赠送:"+Utils.countToString(""+Utils.formatComma0BigDecimal(shuai2), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
						if(nullToZero(man)==0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))){
							shangxian="0";
						}else if(entity.getStype().equals("2")){
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()) + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
							int y = hejixiaoshou % (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()) + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));
							int zz = 0 ;
							if((y /(Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())))>=1) {
								zz = y % (Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()));
							}
							int back = s * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + zz-hejizengsong;
							shangxian=""+back;
						}else if(entity.getStype().equals("4")){
							int s = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) + nullToZero(entity.getLsong())));
							int y = hejixiaoshou % (Integer.valueOf(entity.getLman())+ nullToZero(entity.getLsong()));
							int zz = 0 ;
							if((y /Integer.valueOf(entity.getLman()))>=1) {
								zz = y % Integer.valueOf(entity.getLman());
							}
							int back = s * nullToZero(entity.getLsong()) + zz-hejizengsong;
							shangxian=""+back;
						}
					}

					// Same display rule as the sales path: exactly 0 hides the section, and a
					// negative value is shown as 0.
					if(Double.parseDouble(shangxian)==0){
						layout5.setVisibility(View.GONE);
					}else {
						layout5.setVisibility(View.VISIBLE);
					}
					if(Double.parseDouble(shangxian)<=0){
						shangxian="0";
					}
					shang1.setText("公司优惠赠送上限:"+Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 初始化popupWindow
	 */
	private void popupInit() {
		// Builds the bottom popup once. Its EditText and unit label are kept in fields for
		// showPop.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
		minPrice=(EditText) view.findViewById(R.id.minPrice);
		minUnit=(TextView) view.findViewById(R.id.minUnit);
		savePop=(TextView) view.findViewById(R.id.save);
		popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable, with outside taps dismissing it, so the field can take keyboard input. Resize
		// mode lets the keyboard shrink the window instead of covering the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Toggles the keyboard on dismiss, pairing with the toggle in onClick before the
				// popup opens.
				Utils.toggleInput(Activity_Product_XiaoZhun3.this);
			}
		});
		savePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text and anything Integer.parseInt rejects, such as "-" alone, are
				// refused. The accepted text is parsed again by nullToZero.
				if(Utils.isEmpty(minPrice.getText().toString().trim())){
					DialogFactory.showDialog(Activity_Product_XiaoZhun3.this, "请输入校准数量");
				}else{
					try {
						Integer.parseInt(minPrice.getText().toString());
					} catch (NumberFormatException e) {
						DialogFactory.showDialog(Activity_Product_XiaoZhun3.this, "请输入校准数量");
						return;
					}
					// contexttype 1 writes the sales counter and 2 the gift counter; the popup
					// closes only after a valid entry.
					if(contexttype==1){
						positon1=nullToZero(minPrice.getText().toString());
						countText1.setText(""+positon1);
					}else if(contexttype==2){
						positon2=nullToZero(minPrice.getText().toString());
						countText2.setText(""+positon2);
					}
					popupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Opens the popup at the bottom of the window with an empty field and the caret at the end.
	 * The unit label is unit4 for unitType "2" and unit1 otherwise. The key listener accepts only
	 * digits and a minus sign, so negative counts can be typed.
	 */
	private void showPop(View v,String t) {
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		minPrice.requestFocus();
		minPrice.setText(t);
		minPrice.setSelection(minPrice.getText().toString().length());
		if(unitType.equals("2")){
			minUnit.setText(entity.getUnit4());
		}else {
			minUnit.setText(entity.getUnit1());
		}
		minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));

	}
	/**
	 * Reports the keyboard as showing when the bottom of the visible display frame is not the
	 * bottom of the decor view, i.e. when the difference is non-zero.
	 */
	private boolean isSoftShowing() {
		// 获取当前屏幕的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取当前视图的可见区域
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		//计算差值
		int diff = screenHeight - rect.bottom;
		if(diff !=  0){
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Pending handler messages are removed and ispay is cleared, so a reply that still arrives
		// is ignored; httpFinish is then called on the current client.
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay =false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every reply first dismisses the loading dialog. 404 shows a network toast, 200 is a
		// fetch reply, 202 is a save reply, and any other code is ignored.
		if(ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					saveBackInfo(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

}
