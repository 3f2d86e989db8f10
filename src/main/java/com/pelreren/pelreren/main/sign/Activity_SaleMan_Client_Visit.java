package com.pelreren.pelreren.main.sign;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//回访用户
public class Activity_SaleMan_Client_Visit extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, img_kehu;
	private EditText content;
	private LinearLayout topLayout;
	private GridView gridView;
	private TextView titleName,addrTitle,contentTitle;
	private Adapter_Photo_SendDisplay adapter;

	private Boolean isFalse = false;
	private XutilsHttpUtil xhu = null;
	private TextView name, addrText;
	private TextView save;
	/**
	 * Filled from the intent extras in receiveValue. isimg is compared with the literal "true" to
	 * pick visit mode or follow-up mode.
	 */
	private String lat, lng, addr, id,isimg,imgs;

	private ArrayList<String> imgList = new ArrayList<String>();

	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_WITH_DATA = 1001;
	/**
	 * 请求剪切图片
	 */
	private final int CUT_IMAGE = 3;
	/**
	 * originalFile holds the raw camera shot, and newFile the crop output that is watermarked and
	 * uploaded.
	 */
	private File originalFile;
	private String originalImageName;
	private File newFile;
	private String newImageName;
	private Uri originalUri;
	private Uri newUri;
	private RequestParams params;

	private String cameraImgPath;
	private LinearLayout imgLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so network replies that arrive after teardown touch no views.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_saleman_client_visit, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		img_kehu = (ImageView) view.findViewById(R.id.img_kehu);
		name = (TextView) view.findViewById(R.id.name);
		save = (TextView) view.findViewById(R.id.save);
		addrText = (TextView) view.findViewById(R.id.addr);
		content = (EditText) view.findViewById(R.id.content);
		content.requestFocus();
		topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
		gridView = (GridView) view.findViewById(R.id.gridView);
		titleName= (TextView) view.findViewById(R.id.titleName);
		addrTitle= (TextView) view.findViewById(R.id.addrTitle);
		contentTitle= (TextView) view.findViewById(R.id.contentTitle);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// receiveValue also creates handlerHolder, which saveHttp hands to XutilsHttpUtil, so it
		// must run before any save.
		receiveValue();
		photolistInit();
	}

	private void receiveValue() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			lat = bundle.getString("lat");
			lng = bundle.getString("lng");
			addr = bundle.getString("addr");
			id = bundle.getString("id");
			isimg = bundle.getString("isimg");//true  false
			imgs = bundle.getString("imgs");

			name.setText(bundle.getString("name"));
			addrText.setText(addr);
			// With no image list, the photo view is still shown and loads the bare server address.
			if(Utils.isEmpty(imgs)){
				topLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://203.0.113.10:6013", img_kehu,
						new SimpleImageLoadingListener());
			}else{
				// Only the first comma-separated entry is displayed. A relative path such as
				// "/upload/a.jpg" gets the server base prepended, and a path that already contains
				// the base is used unchanged.
				String[] imgarray=Utils.strToArray(imgs,",");
				if(imgarray.length==0||Utils.isEmpty(imgarray[0])){
					topLayout.setVisibility(View.GONE);
				}else{
					topLayout.setVisibility(View.VISIBLE);
					String imgPatn=imgarray[0];
					if(!imgPatn.contains("http://203.0.113.10:6013")){
						imgPatn="http://203.0.113.10:6013"+imgPatn;
					}

					ImageLoader.getInstance().displayImage(imgPatn, img_kehu,
							new SimpleImageLoadingListener());
				}
			}
			// Only follow-up mode makes the photo clickable, so retaking a photo is impossible
			// when isimg is "true".
			if(isimg.equals("true")){
				titleName.setText("客户创建拜访地址");
				addrTitle.setText("拜访地址");
				contentTitle.setText("拜访内容");
			}else{
				titleName.setText("客户回访");
				addrTitle.setText("回访地址");
				contentTitle.setText("回访内容");
				img_kehu.setOnClickListener(this);
			}
		}
	}
	private void photolistInit() {
		adapter = new Adapter_Photo_SendDisplay(this, imgList, false,1);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(final View v) {
		if (v == back) {
			imgList.clear();
			Utils.hideInput(Activity_SaleMan_Client_Visit.this, v);
			finish();
		} else if (v == img_kehu) {
			Utils.hideInput(Activity_SaleMan_Client_Visit.this, img_kehu);
			Dialog_Center login = new Dialog_Center(
					Activity_SaleMan_Client_Visit.this, "确定要修改图片吗？");
			login.dialog();
			login.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// On API 23 and above the camera waits for the permission answer, which comes
					// back with request code 500 in onRequestPermissionsResult. Older versions
					// launch the camera directly.
					if (Build.VERSION.SDK_INT >= 23) {
						ActivityCompat
								.requestPermissions(
										Activity_SaleMan_Client_Visit.this,
										new String[]{Manifest.permission.CAMERA},
										500);
					} else {
						originalImageName = BaseApplication.PATH_IMAGE
								+ getCurrentTime() + ".png";
						originalFile = new File(originalImageName);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageUri;
						if (Build.VERSION.SDK_INT <= 23) {
							imageUri = Uri
									.fromFile(originalFile);
						} else {
							imageUri = FileProvider.getUriForFile(Activity_SaleMan_Client_Visit.this,
									ProviderUtil.getFileProviderName(Activity_SaleMan_Client_Visit.this),
									originalFile);
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						// 1001 equals CAMERA_WITH_DATA, so the shot is handled in that branch of
						// onActivityResult.
						startActivityForResult(intent, 1001);
					}
				}
				@Override
				public void cancel() {
				}
			});
		} else if (v == save) {
			Utils.hideInput(Activity_SaleMan_Client_Visit.this, v);
			String msg=content.getText().toString().trim();
			// The text is trimmed first, so whitespace-only content counts as empty and blocks
			// saving.
			if(Utils.isEmpty(msg)){
				DialogFactory.showToast(Activity_SaleMan_Client_Visit.this,
						"请填写回访内容");
				return;
			}

			Dialog_Center login = new Dialog_Center(Activity_SaleMan_Client_Visit.this,
					"确定保存吗？");
			login.dialog();
			login.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					// Disabling before the request prevents double submission. The button is
					// re-enabled on a "false" state, on a parse failure, or on a 404 message.
					save.setEnabled(false);
					saveHttp();
				}
				@Override
				public void cancel() {

				}
			});


		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		// The pattern gives a 15-character stamp with one-second resolution, so image files are
		// named PATH_IMAGE + stamp + ".png". Two names made within the same second are identical.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		return dateFormat.format(new Date());
	}

	/**
	 * 保存
	 */
	private void saveHttp() {
		// The loading dialog stays up until handlerMessage dismisses it when a reply arrives.
		dialog = DialogFactory.loadDialogBlack(Activity_SaleMan_Client_Visit.this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();

		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_SaleMan_Client_Visit.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_SaleMan_Client_Visit.this));
		params.addQueryStringParameter("customid", id);
		params.addQueryStringParameter("context", content
				.getText().toString());
		params.addQueryStringParameter("lat", lat);
		params.addQueryStringParameter("lng", lng);
		// The address is sent as a body parameter, while every other field travels in the query
		// string.
		params.addBodyParameter("address", addr);
		params.addQueryStringParameter("dianliang",Utils.Get_Data_From(Activity_SaleMan_Client_Visit.this, "user_info", "signdian"));
		if (imgList.size() >= 1) {
			for (int i = 0; i < imgList.size(); i++) {
				if (imgList.get(i) != null) {
					String[] imgUrl = imgList.get(i).split("//");
					File zip=null;
					try {
						String temp = Bitmap_Compress.getCompressImage(imgUrl[1]);
						zip=new File(temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An image whose first compression threw is skipped without stopping the
					// upload.
					if (zip == null) {
						continue;
					}
					try {
						// A second pass scales to fit 1140x1140 at JPEG quality 40 and writes into
						// the public Pictures directory under the same file name.
						File newFile = new CompressHelper.Builder(this)
								.setMaxWidth(1140)
								.setMaxHeight(1140)
								.setQuality(40)
								.setFileName(zip.getName()) // 设置你需要修改的文件名
								.setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置压缩为jpg格式
								.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES).getAbsolutePath())
								.build()
								.compressToFile(zip);
						FileInputStream fis = new FileInputStream(newFile);
						// Parts are named by list position, so skipped entries leave gaps. For
						// example, if entry 0 fails, only "file1" is sent.
						params.addBodyParameter("file"+i, fis , newFile.length() , newFile.getName(), "application/octet-stream");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

				}
			}
		}

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Custome_hf&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 数据解析
	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// A missing "state" or "msg" key throws JSONException and lands in the catch below,
			// which also re-enables saving.
			if(jsonObj.getString("state").equals("false")){
				DialogFactory.showToast(Activity_SaleMan_Client_Visit.this, jsonObj.getString("msg"));
				save.setEnabled(true);
				return;
			}

			if(!isFalse){
				Intent backIntent = new Intent();
				// An empty result intent is set before finishing so the caller's onActivityResult
				// runs.
				setResult(0, backIntent);
			}
			finish();

		} catch (JSONException e) {
			System.out.println(e.toString());
			save.setEnabled(true);
			DialogFactory.showToast(Activity_SaleMan_Client_Visit.this, "保存失败，请重试");
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 500:
				// Only the first grant result is checked, because only the camera permission was
				// requested.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Same camera launch as in the click handler for pre-23 devices, run here once
					// permission is granted.
					originalImageName = BaseApplication.PATH_IMAGE
							+ getCurrentTime() + ".png";
					originalFile = new File(originalImageName);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri;
					if (Build.VERSION.SDK_INT <= 23) {
						imageUri = Uri
								.fromFile(originalFile);
					} else {
						imageUri = FileProvider.getUriForFile(Activity_SaleMan_Client_Visit.this,
								ProviderUtil.getFileProviderName(Activity_SaleMan_Client_Visit.this),
								originalFile);
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 1001);
				} else {

					// 提示授权
					Dialog_Center login = new Dialog_Center(
							Activity_SaleMan_Client_Visit.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
					login.dialog();
					login.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							Utils.getAppDetailSettingIntent(Activity_SaleMan_Client_Visit.this);
						}
						@Override
						public void cancel() {
						}
					});
				}
				break;


			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case CUT_IMAGE:
				if (resultCode != RESULT_OK) {
					break;
				}
				// Clearing first leaves the list holding only the newest crop. If the crop file is
				// missing, the list stays empty and nothing will be uploaded.
				imgList.clear();
				if (!new File(newImageName).exists()) {
					DialogFactory.showToast(Activity_SaleMan_Client_Visit.this, "请重新拍照！");
					return;
				}
				imgList.add("file://" + newImageName);


				// The watermark (user name, current time and visit address) is drawn into the file
				// before it is displayed, so the uploaded image carries it.
				Bitmap_WaterMark
						.canvas(Activity_SaleMan_Client_Visit.this, newImageName,
								"本照片由" + UserData.UserName(this) + "于"
										+  Utils.getCurrentTime() + "\n在"
										+addr+ "拍摄", true);
				img_kehu.setImageBitmap(Bitmap_Orientation
						.getImageBitmap(newImageName, true));
				DialogFactory.dialogDismiss(Activity_SaleMan_Client_Visit.this,
						dialog);
				break;

			// Request code 69 gets the same handling as CUT_IMAGE: the single-entry list, the
			// watermark and the preview.
			case 69:

				if (resultCode==RESULT_OK) {
					//获取路径将图片展示到imageview上
					imgList.clear();
					if (!new File(newImageName).exists()) {
						DialogFactory.showToast(Activity_SaleMan_Client_Visit.this, "请重新拍照！");
						return;
					}
					imgList.add("file://" + newImageName);


					Bitmap_WaterMark
							.canvas(Activity_SaleMan_Client_Visit.this, newImageName,
									"本照片由" + UserData.UserName(this) + "于"
											+  Utils.getCurrentTime() + "\n在"
											+addr+ "拍摄", true);
					img_kehu.setImageBitmap(Bitmap_Orientation
							.getImageBitmap(newImageName, true));
					DialogFactory.dialogDismiss(Activity_SaleMan_Client_Visit.this,
							dialog);
				}
				break;

			case CAMERA_WITH_DATA:
				if (resultCode != RESULT_OK) {
					break;
				}
				try {
					// When the EXIF rotation is non-zero, the shot is rewritten in place rotated
					// by that many degrees. For example, a 90-degree photo is stored upright
					// before cropping.
					if (originalFile != null && originalFile.exists()) {
						originalUri = Uri.fromFile(originalFile);
						if (Bitmap_Orientation.getBitmapDegree(originalFile
								.getPath()) != 0) {
							Bitmap_Orientation.saveBitmapFile(
									Bitmap_Orientation.rotateBitmapByDegree(
											Bitmap_Orientation.getBitmapFromUri(
													Activity_SaleMan_Client_Visit.this,
													originalUri),
											Bitmap_Orientation
													.getBitmapDegree(originalFile
															.getPath())),
									originalFile.getPath());
						}
					} else {
						// If the camera produced no file, the stored path string itself is parsed
						// as the crop source.
						originalUri = Uri.parse(originalImageName);
					}

					// The crop writes to a fresh timestamped file, leaving the camera original
					// untouched. CUT_IMAGE and the watermark then read newImageName.
					newImageName = BaseApplication.PATH_IMAGE
							+ getCurrentTime() + ".png";
					newFile = new File(newImageName);
					newUri = Uri.fromFile(newFile);
					Utils.startPhotoZoom(Activity_SaleMan_Client_Visit.this,
							originalUri, newUri, originalFile, CUT_IMAGE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// 图片选择页返回新的图片列表
			case 1003:
				// Returning without data keeps the current list.
				if (data == null) {
					return;
				}
				// The list object is replaced, and the adapter still holds the old one, so it must
				// be rebuilt.
				imgList = data.getStringArrayListExtra("newlist");
				photolistInit();
				break;

			default:
				break;
		}

	}

	private void operatePic() {
		if (!Utils.isEmpty(newImageName) && new File(newImageName).exists()) {
			imgList.add("file://" + newImageName);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;

		// xhu is non-null only after a save has started, so httpFinish runs only when a request
		// may still be pending.
		if (xhu != null) {
			imgList.clear();
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// When ispay is false (the activity is already destroyed), the message is dropped without
		// touching any view.
		if(ispay) {
			DialogFactory.dialogDismiss(
					Activity_SaleMan_Client_Visit.this,
					dialog);
			// The dialog is dismissed for every message, but only 200 and 404 change state. Other
			// codes leave the save button disabled.
			switch (msg.what) {
				// 请求成功
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				// 网络不可用
				case 404:
					save.setEnabled(true);
					DialogFactory.showToast(
							Activity_SaleMan_Client_Visit.this,
							getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

}
