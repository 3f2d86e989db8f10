/*
 * Records a revisit to an existing customer: it shows the customer passed in by the caller, takes
 * one watermarked photo and uploads it with the visit notes. receiveValue fills the screen from
 * the intent extras and creates the handler that later receives network replies. A camera result
 * is rotated upright if needed, sent to a crop step, then watermarked, and becomes the only entry
 * of imgList. Save checks the input, asks for confirmation, and saveHttp2 sends query parameters
 * plus compressed photo parts through XutilsHttpUtil. Replies come back through handlerMessage,
 * which picks a JSON parser by message code; the parser finishes the activity on success.
 */
package com.pelreren.pelreren.main.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户拜访
 */
public class Activity_SaleMan_Client_Again extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView text1;
	private TextView titleName;
	private TextView baif;
	private TextView sex;
	private TextView name;
	private EditText companyName;
	private EditText remarks;
	private GridView gridView;
	private ListView listViewPhone;
	private TextView save;
	private Adapter_Photo_SendDisplay adapter;//推送图片显示
	/**
	 * Edits the rows of listPhone in place, and saveHttp2 later reads that same list to build the
	 * "mobile" parameter.
	 */
	private Adapter_AddContacts adapter_AddContacts;
	private Dialog_List dialog_List;
	private String lat;//纬度
	private String lng;//经度
	private final int REQUEST_CODE_TAKE_PICTURE=1001;//照相
	private final  int REQUEST_CODE_LOCAION=1003;//图片列表返回
	private String cameraImgPath;//照相路径
	private boolean isrorate;//判断照片是否翻转
	private String addr;//当前定位地址
	/**
	 * Set to true when the camera returns no file path. While true, a successful save finishes the
	 * activity without calling setResult.
	 */
	private Boolean isFalse = false;
	private String newImageName;
	/**
	 * originalUri points to the photo as taken; newUri points to the file the crop step writes.
	 */
	private Uri originalUri, newUri;
	private File newFile1;
	/**
	 * Request code passed to Utils.startPhotoZoom; onActivityResult handles it in the same branch
	 * as 69.
	 */
	private final int CUT_IMAGE = 3;
	private String [] sexArray = {"公司/单位", "女", "男"};
	private ArrayList<Entity_Client.Contacts> contactsList = new ArrayList<>();
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private RequestParams params;
	private ArrayList<String> imgList = new ArrayList<>();
	private Entity_Sign entitySign;
	private Entity_Client entity_Client;
	/**
	 * Starts with the client's stored mobile, so it has at least one row, and that row carries the
	 * add icon.
	 */
	private List<String> listPhone = new ArrayList<>();
	private String kehuid;//客户id
	private XutilsHttpUtil xhu = null;
	private String ss = null;
	/**
	 * Only "4" and "5" change the banner text; any other value leaves text1 as it is in the
	 * layout.
	 */
	private String Clienttype;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// findViewById below reads widgets from this view, so it only works after this inflation
		// has run.
		view = inflater.inflate(R.layout.activity_saleman_client_again, null);
	}

	@Override
	protected void findViewById() {
		back = view.findViewById(R.id.img_back);
		save = view.findViewById(R.id.save);
		baif = view.findViewById(R.id.baif);
		text1 = view.findViewById(R.id.text1);
		titleName = view.findViewById(R.id.titleName);
		sex = view.findViewById(R.id.sex);
		name = view.findViewById(R.id.name);
		companyName = view.findViewById(R.id.companyName);
		remarks = view.findViewById(R.id.remarks);
		gridView = view.findViewById(R.id.gridView);
		listViewPhone = view.findViewById(R.id.listViewPhone);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		// Both edit fields share one focus listener, so focus on either one changes the cursor of
		// both.
		companyName.setOnFocusChangeListener(this);
		remarks.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		// The cursor is shown in both fields when either gains focus and hidden in both when
		// either loses it.
		if (b) {
			companyName.setCursorVisible(true);
			remarks.setCursorVisible(true);
		} else {
			companyName.setCursorVisible(false);
			remarks.setCursorVisible(false);
		}
	}

	private void receiveValue() {
		// Created before any request, so the XutilsHttpUtil built in saveHttp2 has a holder to
		// send replies to.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bl = this.getIntent().getExtras();
		// Without extras nothing else is set: lat, lng, addr and kehuid stay null and are later
		// sent as null parameters.
		if (bl != null) {
			lat = bl.getString("lat");
			lng = bl.getString("lng");
			addr = bl.getString("addr");
			Clienttype = bl.getString("Clienttype");
			if(Clienttype.equals("4")){
				this.text1.setText("该客户已经180天未产生销售记录且30天未拜访，我来拜访");
			}else if(Clienttype.equals("5")){
				this.text1.setText("该客户已经30天未拜访，我来拜访");
			}
			entity_Client = (Entity_Client) bl.getSerializable("entity_Client");
			titleName.setText("客户拜访");
			name.setText(entity_Client.getName());
			// The client's single stored mobile becomes the first editable phone row.
			listPhone.add(entity_Client.getMobile());
			kehuid = bl.getString("id");
			adapter_AddContacts = new Adapter_AddContacts(Activity_SaleMan_Client_Again.this, listPhone);
			listViewPhone.setAdapter(adapter_AddContacts);
			// Maps the server's sex code to a label: "0" female, "1" male, "4" company or unit.
			// Any other code shows "无".
			if (entity_Client.getSex().equals("0")) {
				sex.setText("女");
			} else if (entity_Client.getSex().equals("1")) {
				sex.setText("男");
			} else if (entity_Client.getSex().equals("4")) {
				sex.setText("公司/单位");
			} else {
				sex.setText("无");
			}
			baif.setText("拜访内容");
		}
	}

	@Override
	protected void initDate() {
		// receiveValue runs first so listPhone is filled before the adapter below is bound;
		// photolistInit binds the grid to the still-empty imgList.
		receiveValue();
		photolistInit();
		adapter_AddContacts = new Adapter_AddContacts(Activity_SaleMan_Client_Again.this, listPhone);
		listViewPhone.setAdapter(adapter_AddContacts);
		dialog_List = new Dialog_List(Activity_SaleMan_Client_Again.this);
		// The label picked in the list dialog is written straight into the sex field.
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String value) {
				sex.setText(value);
			}
		});
	}

	/**
	 * Assigned in receiveValue and handed to each XutilsHttpUtil, which routes replies to
	 * handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	private void photolistInit() {//照片长图显示初始化
		// A new adapter is built on each call because onActivityResult may replace the imgList
		// object, and the grid must be rebound to show the new list.
		adapter = new Adapter_Photo_SendDisplay(Activity_SaleMan_Client_Again.this, imgList, false, 1);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			this.finish();
		} else if (v == sex) {
			listSelect.clear();
			for (int i = 0; i < sexArray.length; i++) {
				entitySign = new Entity_Sign();
				entitySign.setName(sexArray[i]);
				listSelect.add(entitySign);
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == save) {
			// Checks run in order (name, at least one photo, non-blank remarks). The first one
			// that fails shows a dialog and stops the save.
			if(Utils.isEmpty(name.getText().toString().trim())){
				DialogFactory.showDialog(Activity_SaleMan_Client_Again.this,"请填写客户名称");
				return;
			}
			if (imgList.size() == 0) {
				DialogFactory.showDialog(Activity_SaleMan_Client_Again.this, "请拍照一张客户图片");
				return;
			}
			if (Utils.isEmpty(remarks.getText().toString().trim())) {
				DialogFactory.showDialog(Activity_SaleMan_Client_Again.this, "请填写备注内容");
				return;
			}
			// The request is sent only if the user confirms; cancel does nothing, so the user
			// stays on the screen with the input kept.
			Dialog_Center dialog_Center = new Dialog_Center(Activity_SaleMan_Client_Again.this, "确定保存吗？");
			dialog_Center.dialog();
			dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					saveHttp2();
				}

				@Override
				public void cancel() {
				}
			});
		}
	}


	private void saveCityHttp() {//保存
		dialog = DialogFactory.loadDialogBlack(Activity_SaleMan_Client_Again.this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_SaleMan_Client_Again.this, handlerHolder);
		String url = "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerMB&";
		String url2 = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_SaleMan_Client_Again.this));//登录人所属公司
		params.addQueryStringParameter("userid", UserData.UserId(Activity_SaleMan_Client_Again.this));//归属id	必填（传当前用户id）
		params.addQueryStringParameter("createid", UserData.UserId(Activity_SaleMan_Client_Again.this));//创建人	必填（传当前用户）
		params.addQueryStringParameter("headuserid", UserData.UserId(Activity_SaleMan_Client_Again.this));//负责人
		params.addQueryStringParameter("name", name.getText().toString().trim());//客户名称
		params.addQueryStringParameter("bak", remarks.getText().toString().trim());//	备注
		params.addQueryStringParameter("lat", lat);//纬度
		params.addQueryStringParameter("lng", lng);//经度
		params.addQueryStringParameter("address", addr);//客户地址


		if (sex.getText().toString().equals("公司/单位")) {
			params.addQueryStringParameter("sex", "4");//联系人性别（1，男 0，女）
		} else if (sex.getText().toString().equals("女")) {
			params.addQueryStringParameter("sex", "0");//联系人性别（1，男 0，女）
		} else if (sex.getText().toString().equals("男")) {
			params.addQueryStringParameter("sex", "1");//联系人性别（1，男 0，女）
		} else {
			params.addQueryStringParameter("sex", "3");//联系人性别（1，男 0，女）
		}

		String phoneStr = "";
		for (int i = 0; i < listPhone.size(); i++) {
			if (!Utils.isEmpty(listPhone.get(i))) {
				phoneStr += listPhone.get(i) + ",";
			}
		}
		if (phoneStr.contains(",")) {
			phoneStr = phoneStr.substring(0, phoneStr.length() - 1);
		}
		params.addQueryStringParameter("mobile", phoneStr);//联系电话

		if (imgList.size() >= 1) {
			for (int i = 0; i < imgList.size(); i++) {
				if (imgList.get(i) != null) {
					String ss = imgList.get(i);
					String[] s1 = ss.split("//");
					File file = null;
					File file1 = null;
					try {
						String saveFilePath = Bitmap_Compress.getCompressImage(s1[1]);
						file = new File(saveFilePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						file1 = new CompressHelper.Builder(this)
								.setMaxWidth(1140)
								.setMaxHeight(1140)
								.setQuality(40)
								.setFileName(file.getName())
								.setCompressFormat(Bitmap.CompressFormat.JPEG)
								.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES).getAbsolutePath())
								.build()
								.compressToFile(file);
						File files = file1;
						params.addBodyParameter("file" + i, new FileInputStream(files), files.length(), files.getName(), "application/octet-stream");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			}
		}
		xhu.xutilsHttp(url, url2, params);
	}

	/**
	 * 解析保存接口返回的json字符串
	 */
	private void httpBackInfo(String jsonString) {
		try {
			JSONObject demoJson = new JSONObject(jsonString);
			// A "false" state shows the server message, except a message about a duplicate name in
			// the same county, which is replaced by a fixed warning; the activity stays open
			// either way.
			if (demoJson.getString("state").equals("false")) {//请求数据失败也结束加载
				if (demoJson.getString("msg").contains("同一县区已存在相同名称的客户")) {
					DialogFactory.showDialog(Activity_SaleMan_Client_Again.this, "请勿重复创建同一客户资料");
				} else {
					DialogFactory.showDialog(Activity_SaleMan_Client_Again.this, demoJson.getString("msg"));
				}
				return;
			}
			if (!isFalse) {
				Intent intent = new Intent();
				this.setResult(0, intent);
			}
			this.finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Cleared in onDestroy so that a reply arriving afterwards touches no dialog or view.
	 */
	private boolean ispay = true;
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The loading dialog is dismissed for every message code before the code is
			// dispatched.
			DialogFactory.dialogDismiss(Activity_SaleMan_Client_Again.this, dialog);
			switch (msg.what) {
				// 200 and 202 carry the JSON reply text in msg.obj; 202 is parsed by
				// httpBackInfo2, the visit-save parser. 404 enables save again and shows the
				// network toast.
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					save.setEnabled(true);
					DialogFactory.showToast(Activity_SaleMan_Client_Again.this, getResources()
							.getString(R.string.internet_less));
					break;
				case 202:
					httpBackInfo2(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_LOCAION:
			// A null result leaves imgList as it was. Otherwise the returned "newlist" replaces
			// the whole list and the grid is rebound to it.
			if(data==null){
				return;
			}else{
				 imgList=data.getStringArrayListExtra("newlist");
				 photolistInit();
			}
			break;
			case REQUEST_CODE_TAKE_PICTURE://拍照
				try {
					// The camera helper held by the photo adapter turns the result into a file
					// path; a null path sets isFalse.
					cameraImgPath = adapter.camera.getBitmapFilePath(requestCode, resultCode, data);
					if (cameraImgPath != null) {
						File file = new File(cameraImgPath);
						boolean fileisExists = file.exists();
						if (fileisExists) {
							originalUri = Uri.fromFile(new File(cameraImgPath));
							// For a non-zero orientation degree, the photo is decoded, rotated
							// upright and written back to the same path; isrorate records this for
							// the watermark step.
							int degree = Bitmap_Orientation.getBitmapDegree(cameraImgPath);
							if (degree != 0) {
								Uri uri = Uri.fromFile(new File(cameraImgPath));
								Bitmap bitmap = Bitmap_Orientation.getBitmapFromUri(this, uri);//首先获取bitmap图片
								Bitmap correctBitmap = Bitmap_Orientation.rotateBitmapByDegree(bitmap, Bitmap_Orientation.getBitmapDegree(uri.getPath()));//获取正方向的位图
								Bitmap_Orientation.saveBitmapFile(correctBitmap, cameraImgPath);
								isrorate = true;
							} else {
								isrorate = false;
							}
							// 启动裁剪，结果写入新的图片文件
							String PATH_IMAGE = BaseApplication.PATH_IMAGE;
							// The crop output is named after the current time in yyyyMMdd_HHmmss
							// format under the app image directory.
							newImageName = PATH_IMAGE + getCurrentTime() + ".png";
							newFile1 = new File(newImageName);
							newUri = Uri.fromFile(newFile1);
							Utils.startPhotoZoom(this, originalUri, newUri, new File(cameraImgPath), CUT_IMAGE);
						}

					} else {
						isFalse = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CUT_IMAGE://裁剪
			case 69: // UCrop's own request code, under which Utils.startPhotoZoom's crop answers (as in _Visit)
				// If the crop wrote no file, a toast asks for a new photo and imgList is left
				// unchanged.
				if (!new File(newImageName).exists()) {
					DialogFactory.showToast(Activity_SaleMan_Client_Again.this, "请重新拍照！");
					return;
				}
				// Clearing first keeps at most one photo per visit: each new crop replaces the
				// previous photo.
				imgList.clear();
				imgList.add("file://" + newImageName);
				// Draws the user name, the current time and the located address onto the cropped
				// file, passing along whether the photo was rotated.
				Bitmap_WaterMark.canvas(Activity_SaleMan_Client_Again.this, newImageName,
						"本照片由" + UserData.UserName(Activity_SaleMan_Client_Again.this) + "于" + Utils.getCurrentTime() + "\n在" + addr + "拍摄",
						isrorate);
				photolistInit();
				break;
			default:
				break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		// Only used to name crop output files; resolution is one second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();
		return dateFormat.format(date);
	}


	/**
	 * Holds the same list object it was given, so edits and added or removed rows show up in
	 * listPhone with no copy back.
	 */
	public class Adapter_AddContacts extends BaseAdapter {
		private List<String> list;
		private Context context;

		public Adapter_AddContacts(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Inflates a new row on every call rather than reusing v, so the listeners below are
			// attached to fresh views each time.
			v = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_phone, null);
			TextView titleTran = v.findViewById(R.id.titleTran);
			titleTran.setVisibility(View.VISIBLE);
			EditText phone = v.findViewById(R.id.phone);
			ImageView img = v.findViewById(R.id.img);
			phone.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Accepts only digits, '-' and ','.
			phone.setKeyListener(DigitsKeyListener.getInstance("0123456789-,"));
			phone.setText(list.get(position));
			// The last row shows the add icon and every other row shows the remove icon; the click
			// handler below uses the same test.
			if (position == this.list.size() - 1) {
				img.setImageResource(R.drawable.img_add);
			} else {
				img.setImageResource(R.drawable.img_reduce);
			}

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping add appends an empty row and tapping remove deletes this row;
					// notifyDataSetChanged then redraws with new positions and icons.
					if (position == list.size() - 1) {
						list.add("");
					} else {
						list.remove(position);
					}
					notifyDataSetChanged();
				}
			});

			phone.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Writes each edit back into the shared list at this row's position, which is
					// where saveHttp2 reads it.
					list.set(position, phone.getText().toString());
				}
			});
			return v;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops late replies from being handled, drops queued handler messages, and ends any
		// request in flight through httpFinish.
		ispay = false;
		if(handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	/**
	 * Builds and sends the visit record: customer id, untrimmed notes, location, name, phones and
	 * the compressed photo, plus a stored value.
	 */
	private void saveHttp2() {
		dialog = DialogFactory.loadDialogBlack(Activity_SaleMan_Client_Again.this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_SaleMan_Client_Again.this, handlerHolder);

		String url = "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerCxbf&";
		String url2 = "http://203.0.113.10:6013/tools/SignAPI.ashx?";

		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_SaleMan_Client_Again.this));//登录人所属公司
		params.addQueryStringParameter("userid", UserData.UserId(Activity_SaleMan_Client_Again.this));//归属id	必填（传当前用户id）
		// The customer id comes from the "id" extra read in receiveValue.
		params.addQueryStringParameter("customerid", kehuid);
		params.addQueryStringParameter("context", remarks.getText().toString());
		params.addQueryStringParameter("lat", lat);//纬度
		params.addQueryStringParameter("lng", lng);//经度
		params.addQueryStringParameter("address", addr);//客户地址
		params.addQueryStringParameter("name", name.getText().toString());
		// Joins non-empty rows with commas and drops the last comma: ["111", "", "222"] becomes
		// "111,222," and then "111,222". With no non-empty rows the value is "".
		String phoneStr = "";
		for (int i = 0; i < listPhone.size(); i++) {
			if (!Utils.isEmpty(listPhone.get(i))) {
				phoneStr += listPhone.get(i) + ",";
			}
		}
		if (phoneStr.contains(",")) {
			phoneStr = phoneStr.substring(0, phoneStr.length() - 1);
		}
		params.addQueryStringParameter("mobile", phoneStr);//联系电话
		if (imgList.size() >= 1) {
			for (int i = 0; i < imgList.size(); i++) {
				if (imgList.get(i) != null) {
					String s2=imgList.get(i);
					if(s2.equals(ss)){
						break;
					}
					String ss = imgList.get(i);
					String[] s1 = ss.split("//");
					File file = null;
					File file1 = null;
					// If the compressed copy can't be made, the dialog is dismissed, a toast asks
					// for a new photo, and nothing is sent.
					try {
						String saveFilePath = Bitmap_Compress.getCompressImage(s1[1]);
						file = new File(saveFilePath);
					} catch (Exception e) {
						e.printStackTrace();
						DialogFactory.dialogDismiss(Activity_SaleMan_Client_Again.this, dialog);
						DialogFactory.showToast(Activity_SaleMan_Client_Again.this, "照片处理失败，请重新拍照！");
						return;
					}
					//压缩照片
					try {
						// Shrinks each photo to at most 1140x1140 as JPEG at quality 40 in the
						// public Pictures directory, then attaches it as body part "file" plus its
						// index.
						file1 = new CompressHelper.Builder(this)
								.setMaxWidth(1140)
								.setMaxHeight(1140)
								.setQuality(40)
								.setFileName(file.getName())
								.setCompressFormat(Bitmap.CompressFormat.JPEG)
								.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES).getAbsolutePath())
								.build()
								.compressToFile(file);
						File files = file1;
						params.addBodyParameter("file" + i, new FileInputStream(files), files.length(), files.getName(), "application/octet-stream");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			}
		}
		// Sends the value stored under user_info / signdian, read through Utils.Get_Data_From.
		params.addQueryStringParameter("dianliang", Utils.Get_Data_From(this,"user_info","signdian"));
		// The reply reaches handlerMessage through handlerHolder.
		xhu.xutilsHttp_2(url, url2, params);
	}

	/**
	 * 解析拜访保存接口返回的json字符串
	 */
	private void httpBackInfo2(String jsonString) {
		try {
			JSONObject demoJson = new JSONObject(jsonString);
			// On a "false" state the server message is shown as a toast and the activity stays
			// open so the user can retry.
			if (demoJson.getString("state").equals("false")) {//请求数据失败也结束加载
				DialogFactory.showToast(this, demoJson.getString("msg"));
				return;
			}
			// On success result code 0 is set unless isFalse was set by an empty camera result;
			// the activity then finishes either way.
			if (!isFalse) {
				Intent intent = new Intent();
				this.setResult(0, intent);
			}
			this.finish();
		} catch (JSONException e) {
			// Reply text that is not valid JSON is treated as a failed save, and the user is told
			// to retry.
			System.out.println(e.toString());
			DialogFactory.showToast(this, "保存失败，请重试");
		}
	}


}
