/*
 * Collects and submits one claim, either a reimbursement when the extra "src" is "1" or a 小金库
 * spend when it is anything else, with a memo, an amount and voucher photos attached to list rows.
 * initDate reads the cached user, leader, company and sync timestamps on a worker thread, then
 * decides the approver fields and fills the type choices from the local cache or a server refresh.
 * Network replies come back through handlerHolder into handlerMessage. The save button validates
 * the form, sets state_shenhe and touserids, and confirms before saveHttp uploads the compressed
 * photos of the first row. Photo picks go through camera or gallery, then crop, and end in
 * onActivityResult, which writes the path into the row at currentPos.
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_Photo;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//申请报销
public class Activity_User_Expense_MyAdd extends BaseActivity implements OnClickListener, HandlerUtils.OnReceiveMessageListener{

	private ImageView back;
	private TextView save,titleName,jinku,expenseType;

	/**
	 * typeid holds the id picked from dialog_List when src is "1"; ftypeid holds the category
	 * index picked from dialog_Listtitle and is sent as ftype2.
	 */
	private String typeid="",ftypeid="";

	private ImageView img;//单据

	/**
	 * For src "2", layout is hidden and layout2 is shown; otherwise both keep their inflated
	 * visibility.
	 */
	private LinearLayout layout,layout2;

	private EditText expenseTotal,expenseMark;//报销金额，摘要

	//审核人json
	private String detail_shenhelog="";
	/**
	 * Comma-separated approver ids: the leader's id when the user has a leader, otherwise the ids
	 * of every user with ranklevel "99".
	 */
	private String userids_shehe="";
	/**
	 * Submitter id followed by the recipients, for example "3,7" for submitter 3 and leader 7; for
	 * some roles it is the submitter id alone.
	 */
	private String touserids="";
	/**
	 * Takes "99" when there is no leader, the leader's ranklevel otherwise, "102" when postid_ty
	 * contains "2", and "100" when the user's own ranklevel is "99".
	 */
	private String state_shenhe="";
	//申请小金库分类
	private String jinkuid="";

	private TextView expenseTotal_title;

	private ListViewForScrollView listView;//报销单据
	private Adapter_Expense_Add adapter;

	/**
	 * Bottom popup used to edit the amount of one voucher row; it is built once in popupInit and
	 * reused.
	 */
	private PopupWindow popupWindow;
	private EditText changeEditPop;
	private TextView savePop,minUnit;
	/**
	 * Amount shown as the hint when the popup opened; it is kept when the popup's field is left
	 * empty.
	 */
	private String yuancount="";//原来的金额

	/**
	 * Scratch holder, reassigned for each choice added to listSelect or listSelect2.
	 */
	private Entity_Sign entity_Sign;

	/**
	 * Set true by the popup save and by row deletion, and reset to false when the last row is
	 * drawn.
	 */
	private Boolean isCalculate=true;
	//图片
	private int currentHandler;
	private int currentType;//1为第一张单据照片，2为第二张单据照片
	/**
	 * Row index the pending photo or amount edit belongs to; the adapter's click handlers set it,
	 * and onActivityResult and the popup save read it.
	 */
	private int currentPos;
	/**
	 * Replaced on every request; onDestroy calls httpFinish on the last instance only.
	 */
	private XutilsHttpUtil xhu=null;
	private RequestParams params;


	/**
	 * Receives network results as messages 200 (save), 203 (expense types) and 404 (network or
	 * parse failure) on the handlerMessage callback.
	 */
	private HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy so that messages arriving afterwards are ignored.
	 */
	private boolean ispay=true;

	/**
	 * Voucher rows. It is the same instance the adapter holds, so edits made here show after
	 * notifyDataSetChanged. It starts with one empty Entity_Work.
	 */
	private ArrayList<Entity_Work> list=new ArrayList<>();
	private ArrayList<GeenDao_FeiYong> list2=new ArrayList<>();
	/**
	 * Choices for dialog_List. Entries whose type is "2" appear only when src is "2"; all other
	 * entries appear only when src is "1".
	 */
	private ArrayList<Entity_Sign> listSelect=new ArrayList<>();
	/**
	 * Built from typeArray, so the ids are "0", "1" and "2" in array order.
	 */
	private ArrayList<Entity_Sign> listSelect2=new ArrayList<>();
	private ArrayList<GeenDao_User> listuser=new ArrayList<>();

	private Dialog_Photo dialog_Photo;
	private Dialog_List dialog_List,dialog_Listtitle;

	private BitmapUtils bitmap;

	/**
	 * originalFile is the camera target or the picked gallery file; newFile is the crop output
	 * that newUri points to.
	 */
	private File originalFile,newFile;
	private Uri originalUri;
	private String originalImageName;
	private String newImageName;
	private Uri newUri;
	/**
	 * Request code handed to Utils.startPhotoZoom; its result is handled by case 3 in
	 * onActivityResult.
	 */
	private final int CUT_IMAGE=3;

	private String src="";//小金库传的是2，报销传的是1

	/**
	 * The array index becomes the choice id, so "管理费用" is sent as ftype2 "1".
	 */
	private String[] typeArray=new String[]{"销售费用","管理费用","财务费用"};

	private ExecutorService executorService=null;
	private GeenDao_Time geenDao_fytime=null,geenDao_usertime=null;
	/**
	 * Sent as the updatetime request parameter; "0" means no stored point, so the request asks
	 * from the beginning.
	 */
	private String fyupdatetime="",usertime="";
	//本地数据
	private GeenDao_FeiYongUtils geenDao_feiYongUtils=null;
	private GeenDao_TimeUtils geenDao_timeUtils=null;
	private GeenDao_UserUtils geenDao_userUtils=null;
	private DataOrderAll_DataBase dataOrderAll_dataBase=null;
	private GeenDao_CompanyUtils geenDao_companyUtils=null;
	//报销类型请求失败时的状态和提示
	private String getstate,getmsg;
	/**
	 * True when the user has no leader; onClick then skips leader routing and keeps the approver
	 * values set in initDate.
	 */
	private boolean flag=false;

	private GeenDao_User geenDao_user=null,geenDao_user2=null;//geenDao_user2上级
	//公司
	private GeenDao_Commpany geenDao_commpany=null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_expense_myadd, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView) view.findViewById(R.id.img_back);//返回
		img=(ImageView) view.findViewById(R.id.img);//发票
		layout=(LinearLayout) view.findViewById(R.id.layout);//报销
		layout2=(LinearLayout) view.findViewById(R.id.layout2);//小金库
		save=(TextView) view.findViewById(R.id.save);//保存
		titleName=(TextView) view.findViewById(R.id.titleName);//标题
		jinku=(TextView) view.findViewById(R.id.jinku);//小金库
		expenseTotal_title=(TextView) view.findViewById(R.id.expenseTotal_title);//报销金额/小金库支出 标题
		expenseType=(TextView)view.findViewById(R.id.expenseType);
		expenseTotal=(EditText) view.findViewById(R.id.expenseTotal);
		expenseMark=(EditText) view.findViewById(R.id.expenseMark);
		listView=(ListViewForScrollView) view.findViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		jinku.setOnClickListener(this);
		expenseType.setOnClickListener(this);

		//获得焦点时显示光标
		expenseMark.setOnFocusChangeListener(new OnFocusChangeListener() {
			// The cursor shows only while the field has focus; the amount field below behaves the
			// same way.
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					expenseMark.setCursorVisible(true);
				}else {
					expenseMark.setCursorVisible(false);
				}
			}
		});
		//获得焦点时显示光标
		expenseTotal.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					expenseTotal.setCursorVisible(true);
				}else {
					expenseTotal.setCursorVisible(false);
				}
			}
		});

		bitmap=new BitmapUtils(this);
		// The field accepts only digits and a dot, and Utils.setPoint receives 2, the same value
		// used for the popup amount field.
		expenseTotal.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		expenseTotal.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(expenseTotal, 2);
	}

	@Override
	protected void initDate(){
		handlerHolder=new HandlerHolder(this);
		executorService= Executors.newCachedThreadPool();
		geenDao_timeUtils=new GeenDao_TimeUtils(Activity_User_Expense_MyAdd.this);
		geenDao_feiYongUtils=new GeenDao_FeiYongUtils(Activity_User_Expense_MyAdd.this);
		geenDao_userUtils=new GeenDao_UserUtils(Activity_User_Expense_MyAdd.this);
		geenDao_companyUtils=new GeenDao_CompanyUtils(Activity_User_Expense_MyAdd.this);
		dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(Activity_User_Expense_MyAdd.this);

		// When there are no extras, src stays "" and no title is set; every later src.equals check
		// is then false, so saveHttp takes the 小金库 branch.
		Bundle bundle1=getIntent().getExtras();
		if (bundle1!=null) {
			src=bundle1.getString("src");//小金库传的是2，报销传的是1
			if (!Utils.isEmpty(src)&&src.equals("2")) {
				layout.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				titleName.setText("申请小金库支出");
				expenseTotal_title.setText("小金库支出");
			}else {
				titleName.setText("申请报销");
				expenseTotal_title.setText("报销");
			}
		}

		// Seeds one empty row, so the list always shows a first row, and that row has no delete
		// button.
		list.clear();
		list.add(new Entity_Work());
		adapter=new Adapter_Expense_Add(Activity_User_Expense_MyAdd.this,list);
		listView.setAdapter(adapter);

		popupInit();//初始化金额输入框

		//图片选择
		dialog_Photo = new Dialog_Photo(this);
		dialog_Photo.setPhotoClick(new Dialog_Photo.PhotoClick() {
			@Override
			public void takePhoto() {
				// The photo is written to a timestamped file under BaseApplication.PATH_IMAGE,
				// named in the yyyyMMdd_HHmmss pattern with a .png suffix.
				originalImageName= BaseApplication.PATH_IMAGE+getCurrentTime()+".png";
				originalFile=new File(originalImageName);

				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri photoUri;
				if (Build.VERSION.SDK_INT<=23) {
					//拍照后原图输出到新的文件
					photoUri= Uri.fromFile(originalFile);
				}else{
					photoUri = FileProvider.getUriForFile(Activity_User_Expense_MyAdd.this,ProviderUtil.getFileProviderName(Activity_User_Expense_MyAdd.this),originalFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, 1001);
			}

			@Override
			public void selectPhoto() {
				//从相册中选择
				Intent intent=new Intent(Intent.ACTION_PICK, null);
				// The picked image comes back as request 1002.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1002);
			}
		});

		dialog_List = new Dialog_List(Activity_User_Expense_MyAdd.this);
		// One dialog serves both modes: the chosen id becomes typeid for src "1" and jinkuid for
		// src "2".
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id,String name) {
				if (!Utils.isEmpty(src)&&src.equals("1")) {
					typeid=id;
					expenseType.setText(name);
				} else if(!Utils.isEmpty(src)&&src.equals("2")){
					jinkuid=id;
					jinku.setText(name);
				}

			}
		});


		// Picking a category here stores its index and submits straight away as a new record, with
		// no confirm dialog.
		dialog_Listtitle = new Dialog_List(Activity_User_Expense_MyAdd.this,"4");
		dialog_Listtitle.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id,String name) {
				ftypeid=id;
				saveHttp("0");
			}
		});

		//加载框
		dialog= DialogFactory.loadDialogBlack(Activity_User_Expense_MyAdd.this, getResources().getString(R.string.isloading));
		// The database reads run here, off the UI thread; any UI change is wrapped in
		// runOnUiThread.
		executorService.execute(new Runnable() {
			@Override
			public void run() {

				//个人
				geenDao_user=geenDao_userUtils.queryUserByUserId(UserData.UserId(Activity_User_Expense_MyAdd.this));
				geenDao_usertime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
				geenDao_commpany=geenDao_companyUtils.queryMeiziById(Long.parseLong(UserData.CompanyId(Activity_User_Expense_MyAdd.this)));

				// "0" stands for no stored sync point and is sent as updatetime by
				// getIdsByRanklevel.
				if (geenDao_usertime!=null) {
					if (Utils.isEmpty(geenDao_usertime.getTime_update())) {
						usertime="0";
					}else {
						usertime=geenDao_usertime.getTime_update();
					}
				}else {
					usertime="0";
				}


				// With no leader, the approvers are every user of rank "99". If the local cache
				// has none, getIdsByRanklevel fetches them, and userids_shehe stays "" until that
				// reply arrives.
				if (Utils.isEmpty(geenDao_user.getLeaderuserid())) {
					flag=true;//没有上级
					state_shenhe="99";
					String ids=geenDao_userUtils.queryUserIdsByUserRanklevel("99");
					if (Utils.isEmpty(ids)) {
						getIdsByRanklevel("99");
					}else {
						userids_shehe=ids;
						touserids=geenDao_user.getUserid()+","+ids;
					}
				}else {
					// With a leader, the leader is the approver; if the leader is not cached,
					// getUserInFoByid loads it and onClick waits for geenDao_user2.
					flag=false;//有上级
					userids_shehe=geenDao_user.getLeaderuserid();
					geenDao_user2=geenDao_userUtils.queryUserByUserId(geenDao_user.getLeaderuserid());//取得上级，负责人
					if (geenDao_user2==null) {
						getUserInFoByid(geenDao_user.getLeaderuserid());
					}

				}

				//报销类型
				geenDao_fytime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.feiyong)));
				if (geenDao_fytime==null||Utils.isEmpty(geenDao_fytime.getTime_out_duominuo())) {
					fyupdatetime="0";
					getReviewList();
				}else {
					if (!Utils.isEmpty(geenDao_fytime.getTime_update())) {
						fyupdatetime=geenDao_fytime.getTime_update();
					}else {
						fyupdatetime="0";
					}

					//判断更新,取时间差
					int a=Utils.differ_time(geenDao_fytime.getTime_out_duominuo(), Utils.getCurrentTime());

					if (a<15) {
						ArrayList<GeenDao_FeiYong> list3=geenDao_feiYongUtils.findALLByUserIds(UserData.UserId(Activity_User_Expense_MyAdd.this));
						if (list3.size()==0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
									if (src.equals("1")) {
										DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置报销类型");
									}else if(src.equals("2")){
										DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置小金库");
									}

								}
							});

						}else {
							// Applies the same src filter as operateData, for example an entry of
							// type "2" shows only in the 小金库 list.
							listSelect.clear();
							for (int i=0;i<list3.size();i++) {
								if (src.equals("1")&&!list3.get(i).getType().equals("2")) {
									entity_Sign=new Entity_Sign();
									entity_Sign.setId(list3.get(i).getId());
									entity_Sign.setName(list3.get(i).getFtype());
									listSelect.add(entity_Sign);
								}else if(src.equals("2")&&list3.get(i).getType().equals("2")){
									entity_Sign=new Entity_Sign();
									entity_Sign.setId(list3.get(i).getId());
									entity_Sign.setName(list3.get(i).getFtype());
									listSelect.add(entity_Sign);
								}
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
								}
							});

						}
					} else {
						getReviewList();
					}

				}
			}
		});


	}

	//获取指定级别的用户作为审核人
	private void getIdsByRanklevel(String ranklevel) {
		ArrayMap<String,String> mapEntity=new ArrayMap<>();
		mapEntity.put("comid", UserData.CompanyId(Activity_User_Expense_MyAdd.this));
		mapEntity.put("ischeck","1");
		mapEntity.put("ishide","0");
		mapEntity.put("maxid", "1");
		mapEntity.put("fcount", "1000");
		mapEntity.put("type", "23");
		mapEntity.put("ranklevel", ranklevel);
		mapEntity.put("updatetime",usertime);
		OKHttpUtils.doPostRequest(Activity_User_Expense_MyAdd.this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", mapEntity, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message= handlerHolder.obtainMessage();
				message.what=404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responseText=response.body().string();
				try {
					JSONObject jsonObject=new JSONObject(responseText);
					String state=jsonObject.getString("state");
					if (state.equals("false")) {
						String msg=jsonObject.getString("msg");
						DialogFactory.showToast(Activity_User_Expense_MyAdd.this, msg);
					}else{
						// TypeToken keeps the generic List<GeenDao_User> type, so Gson builds
						// typed elements.
						Type type4=new TypeToken<List<GeenDao_User>>(){}.getType();

						JSONObject data=jsonObject.getJSONObject("data");

						listuser=new Gson().fromJson(data.getString("detail"), type4);
						int count=data.getInt("count");
						int count_domino=data.getInt("count_domino");
						if (listuser.size()!=0) {
							geenDao_userUtils.insertMultMeizi(listuser);//插入本地数据库
						}


						// Creates the timestamp record keyed by R.string.userinfo when none was
						// stored.
						if (geenDao_usertime!=null) {
							geenDao_usertime.setNow_time(Utils.getCurrentTime());
						}else {
							geenDao_usertime=new GeenDao_Time();
							geenDao_usertime.setId(getResources().getString(R.string.userinfo));
							geenDao_usertime.setNow_time(Utils.getCurrentTime());
						}

						//是否需要再次请求
						if (count>count_domino) {
							// With users 5 and 8 on this page and submitter 3, userids_shehe
							// becomes "5,8" and touserids "3,5,8"; the trailing comma is trimmed
							// first.
							String userids="";
							for (int i = 0; i < listuser.size(); i++) {
								userids+=listuser.get(i).getUserid()+",";
							}
							if (userids.endsWith(",")) {
								userids = userids.substring(0, userids.length() - 1);
							}
							userids_shehe=userids;
							touserids=geenDao_user.getUserid()+","+userids;


						}else{

							// The last entry's updatetime is stored as the point the next
							// incremental request starts from.
							if (listuser.size()!=0) {
								geenDao_usertime.setTime_update(listuser.get(listuser.size()-1).getUpdatetime());
							}

							//一次请求完成
							geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());

							// Re-reads from the local database so that users cached earlier are
							// included, not only this page.
							String ids=geenDao_userUtils.queryUserIdsByUserRanklevel("99");
							touserids=geenDao_user.getUserid()+","+ids;
							userids_shehe=ids;

							dataOrderAll_dataBase.saveTime(geenDao_usertime);
						}

					}

				}catch (Exception e){
					System.out.println(e.toString());
					Message message= handlerHolder.obtainMessage();
					message.what=404;
					handlerHolder.sendMessage(message);
				}
			}
		});
	}

	//根据id取负责人
	private void getUserInFoByid(String ids) {
		ArrayMap<String,String> mapEntity=new ArrayMap<>();
		mapEntity.put("userids",ids);
		mapEntity.put("type","100");

		OKHttpUtils.doPostRequest(Activity_User_Expense_MyAdd.this, "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&", mapEntity, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message= handlerHolder.obtainMessage();
				message.what=404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responseText=response.body().string();

				try {
					JSONObject jsonObject=new JSONObject(responseText);
					String state=jsonObject.getString("state");
					if (state.equals("false")) {
						String msg=jsonObject.getString("msg");
						DialogFactory.showToast(Activity_User_Expense_MyAdd.this, msg);
					}else{
						Type type4=new TypeToken<List<GeenDao_User>>(){}.getType();
						listuser=new Gson().fromJson(jsonObject.getString("data"), type4);
						geenDao_userUtils.insertMultMeizi(listuser);
						if (listuser.size()!=0) {
							geenDao_user2=listuser.get(0);//上级
						}
					}

				}catch (JSONException e){
					System.out.println(e.toString());
				}
			}
		});

	}


	/**
	 * yyyyMMdd_HHmmss keeps image names unique for shots taken at least one second apart.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime()
	{
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
		return  dateFormat.format(new Date());
	}

	//金额输入框初始化
	private void popupInit() {
		View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
		savePop=(TextView) inflate.findViewById(R.id.save);
		minUnit=(TextView) inflate.findViewById(R.id.minUnit);
		changeEditPop=(EditText) inflate.findViewById(R.id.minPrice);
		changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(changeEditPop, 2);
		minUnit.setText("元");

		popupWindow=new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);  //可以点击外部消失
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();

		savePop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// It accepts the input when either the new text or the previous amount is set. For
				// example, with hint "12.5" and an empty field, the row keeps "12.5"; with both
				// empty, it shows a toast and stays open.
				if (!Utils.isEmpty(changeEditPop.getText().toString())||!Utils.isEmpty(yuancount)) {
					isCalculate=true;
					yuancount=Utils.isEmpty(changeEditPop.getText().toString())?yuancount:changeEditPop.getText().toString();
					list.get(currentPos).setAllmoney(yuancount);
					adapter.notifyDataSetChanged();
					//收起软键盘
					Utils.hideInput(Activity_User_Expense_MyAdd.this, v);
					popupWindow.dismiss();
				} else {
					DialogFactory.showToast(Activity_User_Expense_MyAdd.this, "请填写凭证金额");
				}
			}
		});
	}

	/**
	 * The current amount becomes the hint rather than the text, so an empty field on save falls
	 * back to it through yuancount.
	 */
	private void showPop(View view,String count) {

		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		changeEditPop.setHint(count);
		changeEditPop.requestFocus();
		yuancount=count;

	}

	@Override
	public void onClick(View v) {
		if (v==back) {
			Activity_User_Expense_MyAdd.this.finish();
		} else if (v==jinku) {
			if (listSelect.isEmpty()) {
				DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员添加小金库");
			}else{
				dialog_List.dialogInit(listSelect);
			}

		} else if (v==expenseType) {
			//报销
			if (!Utils.isEmpty(getstate)&&getstate.equals("false")) {
				DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, getmsg);
			}else {
				if (listSelect.isEmpty()) {
					if (src.equals("1")) {
						DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置报销类型");
					}else if(src.equals("2")){
						DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置小金库");
					}
				}else{
					dialog_List.dialogInit(listSelect);
				}

			}

		} else if (v==save) {
			// Field checks per mode; for any other src value, only the memo and the voucher rows
			// are checked.
			if (!Utils.isEmpty(src)&&src.equals("1")) {
				if (Utils.isEmpty(typeid)) {
					DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请选择报销类型");
					return;
				}
				if (Utils.isEmpty(expenseTotal.getText().toString())) {
					DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请填写报销金额");
					return;
				}
			}else if (!Utils.isEmpty(src)&&src.equals("2")) {
				if (Utils.isEmpty(jinkuid)) {
					DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请选择小金库");
					return;
				}
				if (Utils.isEmpty(expenseTotal.getText().toString())) {
					DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请填写小金库支出金额");
					return;
				}
			}

			if (Utils.isEmpty(expenseMark.getText().toString())) {
				DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请填写摘要");
				return;
			}


			//审核人
			ArrayList<Entity_ShHeOrder_KuaiJi> datalist =new ArrayList<Entity_ShHeOrder_KuaiJi>();
			Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi1= new Entity_ShHeOrder_KuaiJi();
			entity_shHeOrder_kuaiJi1.setUid(geenDao_user.getUserid());
			entity_shHeOrder_kuaiJi1.setCdate(Utils.getCurrentTime());
			entity_shHeOrder_kuaiJi1.setType("0");
			entity_shHeOrder_kuaiJi1.setHandleType("会计");
			entity_shHeOrder_kuaiJi1.setName(geenDao_user.getUsername());
			entity_shHeOrder_kuaiJi1.setRanklevel(geenDao_user.getRanklevel());
			entity_shHeOrder_kuaiJi1.setRankTitle("");

			datalist.add(entity_shHeOrder_kuaiJi1);
			detail_shenhelog =new Gson().toJson(datalist);


			// Leader routing runs only when the user has a leader; without one, the values from
			// initDate are used unchanged.
			if (!flag) {
				boolean isBooks=false;
				// postid_ty is a comma list; any element equal to "2" sets isBooks, so "1,2" gives
				// true and "1,3" gives false.
				if (!Utils.isEmpty(geenDao_user.getPostid_ty())) {
					String[] postids=Utils.strToArray(geenDao_user.getPostid_ty(), ",");
					for (int i = 0; i < postids.length; i++) {
						if (postids[i].equals("2")) {
							isBooks=true;
							break;
						}else {
							isBooks=false;
						}
					}
					if (isBooks==true) {
						// For reimbursements, it shows the category dialog and returns before the
						// voucher check and confirm dialog; the category callback submits instead.
						if (src.equals("1")) {
							listSelect2.clear();
							for (int i=0;i<typeArray.length;i++) {
								entity_Sign=new Entity_Sign();
								entity_Sign.setId(i+"");
								entity_Sign.setName(typeArray[i]);
								listSelect2.add(entity_Sign);
							}
							dialog_Listtitle.dialogInit(listSelect2);

							state_shenhe="102";
							touserids=geenDao_user.getUserid();
							return;

						}else if(src.equals("2")){
							//小金库的
							state_shenhe="102";
							touserids=geenDao_user.getUserid();
						}
					}else {
						// The leader record may still be loading from getUserInFoByid, so saving
						// stops with a loading toast.
						if (geenDao_user2==null) {
							DialogFactory.showToast(Activity_User_Expense_MyAdd.this, getResources().getString(R.string.isloading));
							return;
						}
						state_shenhe=geenDao_user2.getRanklevel();
						touserids=geenDao_user.getUserid()+","+geenDao_user.getLeaderuserid();
					}

				}else {
					if (geenDao_user2==null) {
						DialogFactory.showToast(Activity_User_Expense_MyAdd.this, getResources().getString(R.string.isloading));
						return;
					}
					state_shenhe=geenDao_user2.getRanklevel();
					touserids=geenDao_user.getUserid()+","+geenDao_user.getLeaderuserid();
				}

				// A submitter whose own ranklevel is "99" overrides the earlier choices and routes
				// to themself with state "100".
				if (geenDao_user.getRanklevel().equals("99")) {//自己是boss
					state_shenhe="100";
					touserids=geenDao_user.getUserid();
				}

			}


			// Every row needs a first image. If row 2 lacks one, the message reads "请上传第2个纸质凭证"
			// and nothing is sent; otherwise each row's amount is overwritten with the form total.
			for (int i = 0; i < list.size(); i++) {
				if (Utils.isEmpty(list.get(i).getFdate())) {
					DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请上传第"+(i+1)+"个纸质凭证");
					return;
				}else {
					list.get(i).setAllmoney(expenseTotal.getText().toString());
				}

			}
			Dialog_Center dialogCenter=new Dialog_Center(Activity_User_Expense_MyAdd.this, "确定要保存吗?");
			dialogCenter.dialog();
			dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					//保存
					saveHttp("0");
				}

				@Override
				public void cancel() {

				}
			});

		}
	}

	//0为新增，1为覆盖
	private void saveHttp(String isfugai){
		dialog=DialogFactory.loadDialogBlack(Activity_User_Expense_MyAdd.this,getString(R.string.isSaveing));
		xhu= new XutilsHttpUtil(Activity_User_Expense_MyAdd.this,handlerHolder);
		params=new RequestParams();

		// moneytype separates the two modes: 9 for src "1"; the else branch sends 3 for every
		// other src.
		if (!Utils.isEmpty(src)&&src.equals("1")) {
			params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Expense_MyAdd.this));
			params.addQueryStringParameter("directionid",UserData.UserId(Activity_User_Expense_MyAdd.this));//创建者id
			params.addQueryStringParameter("moneytype","9");//类型：小金库3，报销9
			params.addQueryStringParameter("directiontype","1");
			params.addQueryStringParameter("isfugai",isfugai);//是否覆盖,0为新增，1为覆盖
			params.addQueryStringParameter("acttype","2");
			params.addQueryStringParameter("directionname",UserData.UserName(Activity_User_Expense_MyAdd.this));//传用户名
			params.addQueryStringParameter("ftype",typeid);//报销类型

			params.addBodyParameter("detail_shenhelog",detail_shenhelog);
			params.addQueryStringParameter("postids","2");
			params.addQueryStringParameter("bak", expenseMark.getText().toString());
			params.addQueryStringParameter("money", expenseTotal.getText().toString());
			params.addQueryStringParameter("ftype2", ftypeid);
			params.addQueryStringParameter("touserids",touserids);
			params.addQueryStringParameter("state_shenhe",state_shenhe);
			params.addQueryStringParameter("userids_shehe",userids_shehe);
			try
			{
				String bigImageUrl=list.get(0).getFdate();
				String bigFilePath = Bitmap_Compress.getCompressImage(bigImageUrl);

				//压缩
				File actualImage = new File(bigFilePath);
				File compressedImage = new CompressHelper.Builder(this)
						.setMaxWidth(1140)
						.setMaxHeight(1140)
						.setQuality(40)
						.setFileName(actualImage.getName())
						.setCompressFormat(Bitmap.CompressFormat.JPEG)
						.setDestinationDirectoryPath(
								Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES).getAbsolutePath())
						.build()
						.compressToFile(actualImage);

				params.addBodyParameter("file10",new FileInputStream(compressedImage),compressedImage.length(),compressedImage.getName(),"application/octet-stream");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
				DialogFactory.showToast(Activity_User_Expense_MyAdd.this, "请上传第1个纸质凭证");
				return;
			}
			// When there is no second image, file20 is sent as an empty string; if the second
			// image fails to compress, file20 is left out and the request still goes ahead.
			if (Utils.isEmpty(list.get(0).getFdate2())) {
				params.addBodyParameter("file20","");
			}else {
				try
				{
					String bigImageUrl=list.get(0).getFdate2();
					String bigFilePath = Bitmap_Compress.getCompressImage(bigImageUrl);

					//压缩
					File actualImage = new File(bigFilePath);
					File compressedImage = new CompressHelper.Builder(this)
							.setMaxWidth(1140)
							.setMaxHeight(1140)
							.setQuality(40)
							.setFileName(actualImage.getName())
							.setCompressFormat(Bitmap.CompressFormat.JPEG)
							.setDestinationDirectoryPath(
									Environment.getExternalStoragePublicDirectory(
											Environment.DIRECTORY_PICTURES).getAbsolutePath())
							.build()
							.compressToFile(actualImage);
					params.addBodyParameter("file20",new FileInputStream(compressedImage),compressedImage.length(),compressedImage.getName(),"application/octet-stream");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}else{
			//小金库
			params.addQueryStringParameter("directionid",UserData.UserId(Activity_User_Expense_MyAdd.this));
			params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Expense_MyAdd.this));
			params.addQueryStringParameter("acttype","2");
			params.addQueryStringParameter("moneytype","3");//类型：小金库3，报销9
			params.addQueryStringParameter("money", expenseTotal.getText().toString());
			params.addQueryStringParameter("bak", expenseMark.getText().toString());
			params.addQueryStringParameter("postids","2");
			params.addQueryStringParameter("state_shenhe",state_shenhe);
			params.addQueryStringParameter("touserids",touserids);
			params.addQueryStringParameter("userids_shehe",userids_shehe);

			params.addBodyParameter("detail_shenhelog",detail_shenhelog);
			params.addQueryStringParameter("ftype", jinkuid);
			params.addQueryStringParameter("isfugai",isfugai);//是否覆盖,0为新增，1为覆盖
			params.addQueryStringParameter("directionname",UserData.UserName(Activity_User_Expense_MyAdd.this));//创建者姓名
			params.addQueryStringParameter("directiontype","1");

			try
			{
				String bigImageUrl=list.get(0).getFdate();
				String bigFilePath = Bitmap_Compress.getCompressImage(bigImageUrl);

				//压缩
				File actualImage = new File(bigFilePath);
				File compressedImage = new CompressHelper.Builder(this)
						.setMaxWidth(1140)
						.setMaxHeight(1140)
						.setQuality(40)
						.setFileName(actualImage.getName())
						.setCompressFormat(Bitmap.CompressFormat.JPEG)
						.setDestinationDirectoryPath(
								Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES).getAbsolutePath())
						.build()
						.compressToFile(actualImage);
				params.addBodyParameter("file10",new FileInputStream(compressedImage),compressedImage.length(),compressedImage.getName(),"application/octet-stream");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
				DialogFactory.showToast(Activity_User_Expense_MyAdd.this, "请上传第1个纸质凭证");
				return;
			}
			if (Utils.isEmpty(list.get(0).getFdate2())) {
				params.addBodyParameter("file20","");
			}else {
				try
				{
					String bigImageUrl=list.get(0).getFdate2();
					String bigFilePath = Bitmap_Compress.getCompressImage(bigImageUrl);

					//压缩
					File actualImage = new File(bigFilePath);
					File compressedImage = new CompressHelper.Builder(this)
							.setMaxWidth(1140)
							.setMaxHeight(1140)
							.setQuality(40)
							.setFileName(actualImage.getName())
							.setCompressFormat(Bitmap.CompressFormat.JPEG)
							.setDestinationDirectoryPath(
									Environment.getExternalStoragePublicDirectory(
											Environment.DIRECTORY_PICTURES).getAbsolutePath())
							.build()
							.compressToFile(actualImage);
					params.addBodyParameter("file20",new FileInputStream(compressedImage),compressedImage.length(),compressedImage.getName(),"application/octet-stream");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// The response arrives through handlerHolder, where what 200 routes to saveBackInfo and
		// 404 to the network error toast.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Check&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

	}

	//处理保存结果
	private void saveBackInfo(String response)
	{
		try {
			JSONObject jsonObject=new JSONObject(response);
			String state=jsonObject.getString("state");
			if (state.equals("false")) {

				String msg=jsonObject.getString("msg");
				if (msg.contains("是否覆盖保存")) {
					Dialog_Center dialogCenter=new Dialog_Center(Activity_User_Expense_MyAdd.this, msg);
					dialogCenter.dialog();
					dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							//覆盖保存
							saveHttp("1");
						}

						@Override
						public void cancel() {

						}
					});
				} else{
					DialogFactory.showToast(Activity_User_Expense_MyAdd.this, jsonObject.getString("msg"));
				}

			}else{
				finish();
			}

		}catch (JSONException e){
			System.out.println(e.toString());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (data == null){
					return;
				}
				// A returned result reloads the expense types from the server.
				getReviewList();
				break;
			case 2:
				if (data == null){
					return;
				}
				jinkuid=data.getStringExtra("jinkuid");
				jinku.setText(data.getStringExtra("jinkuname"));
				break;
			case 3:
				if (resultCode != RESULT_OK) {
					break;
				}
				// Uses newUri, which was set before the crop started; code gets the path too,
				// whichever image slot it fills.
				list.get(currentPos).setCode(newUri.getPath());
				if (currentType==1) {

					list.get(currentPos).setFdate(newUri.getPath());
				}else if(currentType==2){

					list.get(currentPos).setFdate2(newUri.getPath());
				}

				adapter.notifyDataSetChanged();

				break;
			case UCrop.REQUEST_CROP:
				if (resultCode == RESULT_OK) {
					// uCrop returns its own output Uri, which replaces the one prepared before
					// cropping.
					newUri = UCrop.getOutput(data);
					list.get(currentPos).setCode(newUri.getPath());
					if (currentType==1) {

						list.get(currentPos).setFdate(newUri.getPath());
					}else if(currentType==2){

						list.get(currentPos).setFdate2(newUri.getPath());
					}

					adapter.notifyDataSetChanged();
				}
				break;
			case 1001:
				try
				{
					// A cancelled capture leaves no file, so nothing is cropped.
					if (originalFile == null || !originalFile.exists()){
						return;
					}
					originalUri = Uri.fromFile(originalFile);

					//照片有旋转角度时纠正后写回原文件
					if (Bitmap_Orientation.getBitmapDegree(originalFile.getPath())!=0) {
						//从uri上获取,uri上的图片没有被旋转
						Bitmap bitmap=Bitmap_Orientation.getBitmapFromUri(Activity_User_Expense_MyAdd.this, originalUri);

						Bitmap map1= Bitmap_Orientation.rotateBitmapByDegree(bitmap, Bitmap_Orientation.getBitmapDegree(originalFile.getPath()));
						Bitmap_Orientation.saveBitmapFile(map1, originalFile.getPath());
					}

					newImageName=BaseApplication.PATH_IMAGE+getCurrentTime()+".png";
					newFile=new File(newImageName);
					newUri = Uri.fromFile(newFile);
					//裁剪
					Utils.startPhotoZoom(Activity_User_Expense_MyAdd.this,originalUri, newUri, originalFile, CUT_IMAGE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1002:
				try
				{
					if (data != null)
					{
						originalUri = data.getData();
						ContentResolver resolver =getContentResolver();
						String path = "";
						// A Uri with an authority is resolved to a file path through the
						// MediaStore DATA column; without one, its own path is used. When the
						// cursor has no row, the path stays "".
						if (!Utils.isEmpty(originalUri.getAuthority())) {
							Cursor cursor = resolver.query(originalUri,
									new String[] { MediaStore.Images.ImageColumns.DATA },
									null, null, null);
							if(cursor == null){
								LogUtils.e("啥也没扫出来，");
								return;
							}
							if (cursor.moveToFirst()) {
								path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
							}
							cursor.close();
						} else {
							path= originalUri.getPath();
						}
						originalFile = new File(path);

						newImageName=BaseApplication.PATH_IMAGE+getCurrentTime()+".png";
						newFile=new File(newImageName);
						newUri = Uri.fromFile(newFile);
						//裁剪
						Utils.startPhotoZoom(Activity_User_Expense_MyAdd.this,originalUri, newUri, originalFile, CUT_IMAGE);

					}
				}
				catch (Exception e)
				{
					System.out.println(e.toString());
				}
				break;
			default:
				break;
		}
	}

	//根据时间，辅助生成文件名
	@SuppressLint("SimpleDateFormat")
	public String getTime()
	{
		SimpleDateFormat df=new SimpleDateFormat("yyyyMMdd_HHmmss");
		return  df.format(new Date());
	}

	@Override
	public void handlerMessage(Message message) {
		if (ispay) {
			switch (message.what) {
				case 200:// 保存请求成功
					DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
					saveBackInfo(message.obj.toString());
					break;
				case 203:// 报销类型请求成功
					DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
					operateData(message.obj.toString());
					break;
				case 404:// 网络错误
					DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
					save.setEnabled(true);
					DialogFactory.showToast(Activity_User_Expense_MyAdd.this, getResources().getString(R.string.internet_less));
					break;

			}
		}

	}

	//获取申请报销类型
	private void getReviewList() {
		xhu= new XutilsHttpUtil(Activity_User_Expense_MyAdd.this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Expense_MyAdd.this));
		params.addQueryStringParameter("touserid",UserData.UserId(Activity_User_Expense_MyAdd.this));//接收人用户id
		params.addQueryStringParameter("ishide","0");
		params.addQueryStringParameter("ischeck","1");
		params.addQueryStringParameter("updatetime",fyupdatetime);
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount","1000");
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Expensetype&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	//处理报销类型
	private void operateData(String response) {
		try {
			JSONObject jsonObject=new JSONObject(response);
			String state=jsonObject.getString("state");
			int count_jb,count;
			if (state.equals("false")) {
				getstate=state;
				getmsg=jsonObject.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
						// Only this exact no-permission message gets a blocking dialog; other
						// failures show a toast.
						if (getmsg.equals("您暂无报销权限，请联系管理员设置相关报销权限")) {
							DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, getmsg);
						}else {
							DialogFactory.showToast(Activity_User_Expense_MyAdd.this, getmsg);
						}
					}
				});
			}else{
				JSONObject data=jsonObject.getJSONObject("data");
				count=data.getInt("count");
				count_jb=data.getInt("count_jb");
				Type type4=new TypeToken<List<GeenDao_FeiYong>>(){}.getType();
				list2=new Gson().fromJson(data.getString("detail"), type4);
				if (list2.size()!=0) {
					geenDao_feiYongUtils.insertMultMeizi(list2);
				}

				if (count>count_jb) {
					listSelect.clear();
					for (int i=0;i<list2.size();i++) {
						if (src.equals("1")&&!list2.get(i).getType().equals("2")) {
							entity_Sign=new Entity_Sign();
							entity_Sign.setId(list2.get(i).getId());
							entity_Sign.setName(list2.get(i).getFtype());
							listSelect.add(entity_Sign);
						} else if(src.equals("2")&&list2.get(i).getType().equals("2")){
							entity_Sign=new Entity_Sign();
							entity_Sign.setId(list2.get(i).getId());
							entity_Sign.setName(list2.get(i).getFtype());
							listSelect.add(entity_Sign);
						}
					}
					if (listSelect.isEmpty()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
								if (src.equals("1")) {
									DialogFactory.showDialog(Activity_User_Expense_MyAdd.this,"请联系管理员设置报销类型");
								}else if(src.equals("2")){
									DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置小金库");
								}
							}
						});
						return;
					}
				}else {
					//更新时间
					if (geenDao_fytime==null) {
						geenDao_fytime=new GeenDao_Time();
						geenDao_fytime.setId(getResources().getString(R.string.feiyong));
						geenDao_fytime.setComid(UserData.CompanyId(Activity_User_Expense_MyAdd.this));
					}

					geenDao_fytime.setTime_out_duominuo(Utils.getCurrentTime());
					if (list2.size()!=0) {
						// The last entry's updatetime becomes the fyupdatetime of the next
						// request.
						geenDao_fytime.setTime_update(list2.get(list2.size()-1).getUpdatetime());
					}
					dataOrderAll_dataBase.saveTime(geenDao_fytime);
					list2=geenDao_feiYongUtils.findALLByUserIds(UserData.UserId(Activity_User_Expense_MyAdd.this));

					listSelect.clear();
					for (int i=0;i<list2.size();i++) {
						if (src.equals("1")&&!list2.get(i).getType().equals("2")) {
							entity_Sign=new Entity_Sign();
							entity_Sign.setId(list2.get(i).getId());
							entity_Sign.setName(list2.get(i).getFtype());
							listSelect.add(entity_Sign);
						} else if(src.equals("2")&&list2.get(i).getType().equals("2")){
							entity_Sign=new Entity_Sign();
							entity_Sign.setId(list2.get(i).getId());
							entity_Sign.setName(list2.get(i).getFtype());
							listSelect.add(entity_Sign);
						}
					}
					if (listSelect.isEmpty()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogFactory.dialogDismiss(Activity_User_Expense_MyAdd.this,dialog);
								if (src.equals("1")) {
									DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置报销类型");
								}else if(src.equals("2")){
									DialogFactory.showDialog(Activity_User_Expense_MyAdd.this, "请联系管理员设置小金库");
								}
							}
						});
						return;
					}
				}

			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Draws the voucher rows. It holds the activity's list instance and writes back through the
	 * activity's fields currentPos, currentType, bitmap and isCalculate.
	 */
	public class Adapter_Expense_Add extends BaseAdapter {

		private Context context;
		private List<Entity_Work> list;

		public Adapter_Expense_Add(Context context,List<Entity_Work> list) {
			this.context = context;
			this.list = list;
			// Replaces the activity's BitmapUtils with one whose loading and failure image is the
			// add icon, so a row with no photo shows that icon.
			bitmap=new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.imgadd);
			bitmap.configDefaultLoadingImage(R.drawable.imgadd);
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
			ViewHolder viewHolder=null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_add, null);
				viewHolder = new ViewHolder();
				viewHolder.money=(TextView) convertView.findViewById(R.id.money);//金额
				viewHolder.code = (TextView) convertView.findViewById(R.id.code);//代码

				viewHolder.img1=(ImageView) convertView.findViewById(R.id.img1);//单据照片1
				viewHolder.img2=(ImageView) convertView.findViewById(R.id.img2);//单据照片2

				viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);//删除

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The first row has no delete button, so the list never becomes empty through the
			// adapter.
			if (position==0) {
				viewHolder.delete.setVisibility(View.GONE);
			}else{
				viewHolder.delete.setVisibility(View.VISIBLE);
			}


			bitmap.display(viewHolder.img1, "file://"+list.get(position).getFdate());
			bitmap.display(viewHolder.img2, "file://"+list.get(position).getFdate2());

			viewHolder.money.setText(list.get(position).getAllmoney());
			if (position==list.size()-1&&isCalculate) {

				isCalculate=false;
			}
			//点击选择或查看照片
			viewHolder.img1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (Utils.isEmpty(list.get(position).getFdate())) {
						currentPos=position;
						currentType=1;
						dialog_Photo.dialog();
					}else {
						//跳转大图
						ArrayList<String> mKeys = new ArrayList<String>();
						mKeys.add("file://"+list.get(position).getFdate());

						Intent intent=new Intent(context,Activity_Skim_Image1.class);
						intent.putExtra("image_index", position);//图片索引
						intent.putExtra("image_urls", mKeys);//图片List
						context.startActivity(intent);

					}
				}
			});
			viewHolder.img2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (Utils.isEmpty(list.get(position).getFdate2())) {
						currentPos=position;
						currentType=2;
						dialog_Photo.dialog();

					}else {
						//跳转大图
						ArrayList<String> mKeys = new ArrayList<String>();
						mKeys.add("file://"+list.get(position).getFdate2());

						Intent intent=new Intent(context,Activity_Skim_Image1.class);
						intent.putExtra("image_index", position);//图片索引
						intent.putExtra("image_urls", mKeys);//图片List
						context.startActivity(intent);

					}
				}
			});

			//弹出金额输入框
			viewHolder.money.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					//pop取值
					currentPos=position;
					showPop(view,list.get(position).getAllmoney());
					//弹出键盘
					Utils.toggleInput(context);
				}
			});
			//删除
			viewHolder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// position was captured when the row was drawn, and notifyDataSetChanged
					// rebinds every row with fresh indices.
					isCalculate=true;
					list.remove(position);
					notifyDataSetChanged();
				}
			});
			// Long-pressing a filled image asks before clearing its path; an empty slot consumes
			// the press and does nothing.
			viewHolder.img1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					if (Utils.isEmpty(list.get(position).getFdate())) {
						return true;
					}
					Dialog_Center dialogCenter = new Dialog_Center(context, "确定删除吗？");
					dialogCenter.dialog();
					dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							list.get(position).setFdate("");
							notifyDataSetChanged();
						}

						@Override
						public void cancel() {

						}
					});
					return true;
				}
			});
			viewHolder.img2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (Utils.isEmpty(list.get(position).getFdate2())) {
						return true;
					}
					Dialog_Center dialogCenter = new Dialog_Center(context, "确定删除吗？");
					dialogCenter.dialog();
					dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							list.get(position).setFdate2("");
							notifyDataSetChanged();
						}

						@Override
						public void cancel() {

						}
					});
					return true;
				}
			});

			return convertView;
		}


		private class ViewHolder {
			private TextView money,code;
			private ImageView img1;
			private ImageView img2;
			private ImageView delete;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder!=null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}
}
