/*
 * Shows a customer's sales rebates in one of two modes chosen by the "src" extra: unsettled
 * ("khwjsxsfl", started with a customer object) or settled ("khyjsxsfl", started with an id list).
 * initData picks the mode, fills ids and adds one list fragment that receives the same src and
 * ids. In unsettled mode the add button opens a two-item menu. One item reopens this activity in
 * settled mode. The other loads the customer record, from the server or else the local database,
 * and opens the rebate creation screen with it.
 */
package com.pelreren.pelreren.work.khwl;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.kj.PatchShOrderBySrcFtype;
import com.pelreren.pelreren.work.wuliaowl.ActivityGysQiTa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//未结算的销售返利
public class ActivityKhWjsXsfl extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {


	/**
	 * Id list placed inside the SQL "in (...)" clauses and handed to the list fragment; in
	 * unsettled mode it is replaced by the customer's id.
	 */
	private String ids="" ;
	private String titlename = "";

	private  FragmentTabAdapter fragmentTabAdapter  ;
	/**
	 * Holds the single list fragment added by addPatch; the tab adapter shows index 0.
	 */
	private  ArrayList<Fragment> fragments = new ArrayList<>();

	/**
	 * Loading dialog opened before getKhHttpBack; each result path dismisses it or hands it to a
	 * base-class helper.
	 */
	private Dialog dialog;
	private Edialog edialog;
	private Dialog_List dialog_list ;
	private ArrayList<Edialog> listSelect = new ArrayList<>();
	/**
	 * Menu labels; itemClick compares against these exact strings, so a changed label must be
	 * changed there too.
	 */
	private String[] moreArray={"创建销售返利","已结算"};

	private String src;
	private String mctime = "";

	@Override
	public void initClick() {

	   RxView.clicks(vb.title.imgAdd,this::onClick);
	   RxView.clicks(vb.title.back,this::onClick);
	   // Built once here and reused by onClick each time the menu is opened.
	   dialog_list = new Dialog_List(mContext);
	   dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String s, String label) {

				// Settled mode gets ids rather than a customer object, which is why initData reads
				// "data" only in unsettled mode.
				if(label.equals("已结算")){
					HashMap<String, Object> map = new HashMap<>();
					map.put("src","khyjsxsfl");
					map.put("ids",ids);
					ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKhWjsXsfl.class,map);

				}else  if(label.equals("创建销售返利")){
					dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
					getKhHttpBack();
				}


			}
		});
	}


	@Override
	public void initView() {

	}


	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			src = bundle.getString("src");
			ids = bundle.getString("ids");
		}
		// In unsettled mode the customer object supplies the id, so ids must be set before
		// addPatch copies it into the fragment arguments.
		if(src.equals("khwjsxsfl")){
			Db_KeHu db_yskKehu = (Db_KeHu) bundle.getSerializable("data");
			ids = db_yskKehu.getCustomerid().toString() ;
			vb.title.imgAdd.setVisibility(View.VISIBLE);
			addPatch();

			vb.title.titleName.setText("未结算的销售返利");
		}else  if(src.equals("khyjsxsfl")){
			addPatch();
			vb.title.titleName.setText("已结算的销售返利");
		}
		// Created after addPatch so the fragment list is already filled.
		fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,vb.table.getId(), 0);

	}

	/**
	 * Reads the src and ids fields at call time, so any change to ids must come before this call.
	 */
	private void addPatch(){

		PatchShOrderBySrcFtype patchKjKh = new PatchShOrderBySrcFtype();
		Bundle bundle = new Bundle();
		bundle.putString("src",src);
		bundle.putString("ids",ids);
		patchKjKh.setArguments(bundle);
		fragments.add(patchKjKh);

	}


	@Override
	public void onClick(View view) {

		if( vb.title.back  == view){
			finish();
		}else if( vb.title.imgAdd  == view){
			// Cleared first so reopening the menu shows two entries, not two more each time.
			listSelect.clear();
			for(int i=0;i<moreArray.length;i++){
				edialog = new Edialog();
				edialog.setName(moreArray[i]);
				listSelect.add(edialog);
			}
			dialog_list.dialogInit(listSelect);

		}

	}


	private  void getKhHttpBack(){

		// For example, comid 5 and ids "12" give "where comid = 5 and id in (12)".
		String whereString = "where comid = "+comid+" and id in ("+ids+")" ;
		RequestParams map = new RequestParams();
		map.put("currentuserid",userid);//用户id
		map.put("comid",comid);
		map.put("currentusername",username);
		map.put("dcount","300");
		map.put("tableid","3");
		map.put("whereStr",whereString);
		map.put("mark",mark);

		GetWhereByData.getInstance().getWhereDataByMap(map, 3, db_xsOrderDao, new HttpBackLinisting() {
			@Override
			public void resultToList(boolean isTrue, List list) {

				// A successful response uses the server list; otherwise the same filter runs
				// against the local Db_KeHu table.
				if(isTrue){
					if(list!=null&&list.size()!=0){
						startIntoActivity(list);
					}else{
						// Nothing found: the dialog is only dismissed, on the UI thread.
						mContext.runOnUiThread(()->DialogFactory.dialogDismiss(mContext,dialog));
					}

				}else{
					String sql = "select * from Db_KeHu where comid = "+comid+" and id in ("+ids+")";
					List<Db_KeHu> kehuList = db_xsOrderDao.getKehuBySql(new SimpleSQLiteQuery(sql));
					if(kehuList.size()!=0){
						startIntoActivity(kehuList);
					}else{
						mContext.runOnUiThread(()->DialogFactory.dialogDismiss(mContext,dialog));
					}
				}
			}

			@Override
			public void ErroResult(String err) {
				showErrorView(dialog);
			}

			@Override
			public void StateFalseResult(String err) {
				showFalseView(err,dialog);
			}
		});

	}

	/**
	 * Only the first record is passed on; the dialog is dismissed before the next screen starts.
	 */
	private void startIntoActivity(List<Db_KeHu> list){
		mContext.runOnUiThread(()->{
			DialogFactory.dialogDismiss(mContext,dialog);
			Db_KeHu db_yskKehu = list.get(0);

			HashMap<String, Object> map = new HashMap<>();
			map.put("src","khflcj");
			map.put("data",db_yskKehu);
			ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysQiTa.class ,map);

		});

	}
}
