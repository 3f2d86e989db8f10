/*
 * Screen for composing a post from text, photos and an optional link preview, then uploading it.
 * On start it loads photo paths passed in the intent and reads the clipboard; if the clipboard
 * holds text, a request asks the server for that link's title and image, and the reply (code 202)
 * fills the preview fields. Photos come from the intent, the camera (1001), the picker (1002) or
 * an edit screen (1003), and each change rebuilds the grid adapter over imgList. Save runs
 * saveHttp on a new thread, which compresses each photo into temporary files and sends them with
 * the text, location and link fields. Replies come back through handlerMessage, which deletes the
 * temporary files on failure or success and ignores everything once ispay is cleared in onDestroy.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***添加朋友圈**/
public class Activity_Circle_Write extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView url_img;
	private TextView url_content;
	private BitmapUtils bitmapUtils;
	private ImageView back;
	private TextView save;
	private EditText edit;
	
	private ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * Compressed temporary files made by saveHttp; delNewFile deletes them and empties the list.
	 */
	private ArrayList<Entity_File> fileList = new ArrayList<Entity_File>();
	/**
	 * url starts as "" and, with imgurl and title, is filled by operateUrlData from the link
	 * preview reply.
	 */
	private String url = "",imgurl,title,cliptext;
	private String addr,lat,lng;
	private Dialog dialog;
	
	private XutilsHttpUtil xhu=null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so handlerMessage drops replies that arrive after the screen closes.
	 */
	private boolean ispay=true;
	
	
	private LinearLayout url_layout;
	@Override
	protected void setConvertView(Bundle bundle) {
		view=inflater.inflate(R.layout.activity_write_friendcircle, null);
	}

	@Override
	protected void findViewById() {
		gridView=(GridView)findViewById(R.id.gridView); 
		edit=(EditText)findViewById(R.id.editText); 
		save=(TextView)findViewById(R.id.save); 
		back=(ImageView)findViewById(R.id.img_back); 
		url_layout=(LinearLayout)findViewById(R.id.url_layout); 
		url_img=(ImageView)findViewById(R.id.url_img); 
		url_content=(TextView)findViewById(R.id.url_content); 
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		url_layout.setOnClickListener(this);
		
		// listPhotoInit uses gridView, so this call depends on findViewById having run first.
		receiveValue();
	}
	
	/**接收传过来的值**/
	private void receiveValue(){
		// Binds the grid even when no extras were passed; it is rebuilt below once the paths are
		// added.
		listPhotoInit();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			for(int i=0;i<bundle.getStringArrayList("path").size();i++){
				imgList.add("file://"+bundle.getStringArrayList("path").get(i));
			}
			listPhotoInit();
		}
	}

	@Override
	protected void initDate() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		xhu=new XutilsHttpUtil(this, handlerHolder);
		bitmapUtils=new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default_load);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default_load);
		
		// The preview request is sent only when the clipboard read produced text; getCliptext
		// leaves cliptext null when the read fails.
		getCliptext();
		if(!Utils.isEmpty(cliptext)){
			getTitleAndImg();
		}
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==save){
			// A post is refused only when both text and photos are empty; either one alone is
			// enough.
			if(Utils.isEmpty(edit.getText().toString()) && imgList.size()==0){
				DialogFactory.showToast(this, "还是发点什么吧");
				return;
			}
			// Stays disabled until a failure reply (404 or state "false") re-enables it, so
			// repeated taps cannot send twice.
			save.setClickable(false);
			submitThread();
		}else if(v==url_layout){
			Uri uri = Uri.parse(url);  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it);
		}
	}
	
	/**获取剪切板中文本**/
	private void getCliptext(){
		try{
			ClipboardManager cmb = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
			// Any exception, such as an empty clipboard or an item without text, is swallowed and
			// leaves cliptext unchanged.
			cliptext=cmb.getPrimaryClip().getItemAt(0).getText().toString();
		}catch (Exception e) {
		}
	}
	
	/**提交信息**/
	private void submitThread(){
		dialog=DialogFactory.loadDialogBlack(this, "正在提交...");
		// saveHttp compresses and opens files, so it runs on a new thread instead of inside the
		// click handler.
		new subThread().start();
	}
	class subThread extends Thread {
		public void run() {
			saveHttp();
		}
	};

	/**消息处理**/
	@Override
	public void handlerMessage(Message message) {
		if(ispay==true){
			// The loading dialog is dismissed for every message code, including the 202 preview
			// reply.
			DialogFactory.dialogDismiss(this, dialog);
			switch (message.what) {
			case 200:
				httpBackInfo(message.obj.toString());
				break;
			// Network failure: save is re-enabled and the temporary files from this attempt are
			// deleted so a retry starts clean.
			case 404:
				save.setClickable(true);
				delNewFile();
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			case 202:
				operateUrlData(message.obj.toString());
				break;
			default:
				break;
			}
		}
	}
	
	private RequestParams params;
	/**http提交**/
	private void saveHttp(){
		// Removes temporary files left by an earlier attempt before new ones are created.
		delNewFile();
		params = new RequestParams();
		params.addQueryStringParameter("companyid",UserData.CompanyId(this));
		params.addQueryStringParameter("uid",UserData.UserId(this));
		params.addQueryStringParameter("context",edit.getText().toString());
		if(Utils.isEmpty(lat)){
			params.addBodyParameter("address", "");
			params.addBodyParameter("lat", "");
			params.addBodyParameter("lng", "");
		}else{
			params.addBodyParameter("address", addr);
			params.addBodyParameter("lat", lat);
			params.addBodyParameter("lng", lng);
		}
		
		/**压缩图片**/
		if(imgList.size()>=1){
			for(int i=0;i<imgList.size();i++){
				if(imgList.get(i)!=null){
					try {
						// The compressed copy is added to fileList before it is attached, so it
						// gets deleted later. The part name uses the imgList index, giving file0,
						// file1 and so on. A photo whose compression throws is skipped and the
						// rest are still sent.
						String file_path=Bitmap_Compress.getCompressImage(imgList.get(i).replace("file://", ""));
						File file = new File(file_path);
						entityFile=new Entity_File();
						entityFile.setFile(file);
						fileList.add(entityFile);
						params.addBodyParameter("file"+i,new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The preview fields are sent whether or not a preview reply arrived.
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("url", url);
		params.addQueryStringParameter("img", imgurl);
		xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=SaveSignCircle&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void httpBackInfo(String result){
		try {
			JSONObject json = new JSONObject(result);
			// A state of "false" shows the server's msg and re-enables save. Any other state
			// counts as success: the temporary files are deleted, result code 0 goes back to the
			// caller and the screen closes.
			if(json.getString("state").equals("false")){
				DialogFactory.showToast(this, json.getString("msg"));
				save.setClickable(true);
				delNewFile();
				return;
			}
			delNewFile();
			setResult(0, new Intent());
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**删除缓存文件**/
	private void delNewFile(){
		// Deletes each file and then clears the list, so a second call does nothing.
		if(fileList.size()>=1){
			for(int i=0;i<fileList.size();i++){
				fileList.get(i).getFile().delete();
			}
			fileList.clear();
		}
	 }
	
	/***图片选择**/
	private Adapter_Photo_SendDisplay adapterPhoto;
	private GridView gridView ; 
	private Entity_File entityFile;
	private void listPhotoInit() {
		// Each call builds a new adapter over the current imgList with a limit of 9.
		adapterPhoto = new Adapter_Photo_SendDisplay(this,imgList, true, 9);
		gridView.setAdapter(adapterPhoto);
		adapterPhoto.setCopyUrl(new Adapter_Photo_SendDisplay.CopyUrl() {
			@Override
			public void copy() {
				// The link row is shown only once a preview reply has set url.
				if(Utils.isEmpty(url)){
					DialogFactory.showToast(Activity_Circle_Write.this, "链接内容为空");
					return;
				}
				url_layout.setVisibility(View.VISIBLE);
			}
		});
	}
	private String cameraImgPath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			try {
				// The adapter's camera helper gives the saved photo's path; an empty path means
				// there is nothing to add.
				cameraImgPath = adapterPhoto.camera.getBitmapFilePath(requestCode, resultCode, data);
				if (Utils.isEmpty(cameraImgPath))
					return;
				File file = new File(cameraImgPath);
				if (file.exists()) {
					// When the reported rotation is non-zero, the photo is rotated by that amount
					// and saved back to the same path before being listed.
					if(Bitmap_Orientation.getBitmapDegree(cameraImgPath)!=0){
						Bitmap_Orientation.saveBitmapFile(Bitmap_Orientation.rotateBitmapByDegree(Bitmap_Orientation.getImageBitmap(cameraImgPath, true), Bitmap_Orientation.getBitmapDegree(cameraImgPath)), cameraImgPath);
					}
					imgList.add("file://"+cameraImgPath);
					listPhotoInit();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 1002:
			if (data == null) {
				return;
			}
			ArrayList<String> list = data.getStringArrayListExtra("IMAGE");
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Picked images are added only while the list is below image_max, and the rest
					// are dropped. Example: with a limit of 9, 7 photos present and 4 picked, only
					// the first 2 are added.
					if(imgList.size()<Integer.parseInt(getString(R.string.image_max))){
						String imgUrl = list.get(i);
						imgList.add("file://"+imgUrl);
					}
				}
				listPhotoInit();
			}
			break;
		case 1003:
			if (data == null) {
				return;
			}
			// The edited list from the returned intent replaces imgList as a whole.
			imgList=data.getStringArrayListExtra("newlist");
			listPhotoInit();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder!= null) {
			// Pending messages are removed so none are delivered after destruction.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null)
			xhu.httpFinish();
	}
	
	
	/**获取标题和图片**/
	private void getTitleAndImg(){
		// Reuses the shared params field, which saveHttp later replaces with its own.
		params = new RequestParams();
		params.addQueryStringParameter("link",cliptext);
		xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=GetTitleAndImg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void operateUrlData(String result){
		try {
			JSONObject json = new JSONObject(result);
			if(json.getString("state").equals("false")){
				return;
			}
			// "data" is a JSON string that is parsed a second time. A missing title, url or img
			// key throws, leaving any fields set before the failure in place.
			JSONObject json_data = new JSONObject(json.getString("data"));
			title=json_data.getString("title");
			url=json_data.getString("url");
			imgurl=json_data.getString("img");
			bitmapUtils.display(url_img, imgurl);
			url_content.setText(title);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
}
