/*
 * Loads the members of one group, named by the departid extra, into a list, and lets the user
 * remove a member by long press or add members picked in Activity_Health_NoFenZu_Depart. Each edit
 * first copies the list into lastSaved, changes list in place, then sends the whole member list to
 * the server. handlerMessage routes the replies, and a failed save or network error puts the copy
 * back. Requests and replies meet only through handlerHolder, and ispay stops reply handling after
 * onDestroy.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @modular 卫生考核---编辑成员
 */
public class Activity_Health_User extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, img_se, imgAdd;
	private TextView titleName, nodata, save, addText;
	private String departid;
	/**
	 * Created in initDate with handlerHolder, so each request made through it reports back via
	 * handlerMessage; it must exist before getPeopleListHttp runs.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private ListView listView;
	private ArrayList<Entity_User> list = new ArrayList<>();
	private Adapter_User adapter;
	private ArrayList<String> checklist = new ArrayList<>();
	private int checkCount;
	private String zid = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;
	private LinearLayout addLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	//长按选中  当前pos
	private int currentPos;
	// 保存前的成员列表，保存失败时恢复
	private ArrayList<Entity_User> lastSaved;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		img_se = (ImageView) view.findViewById(R.id.img_se);
		save = (TextView) view.findViewById(R.id.save);
		imgAdd = (ImageView)view.findViewById(R.id.img_add);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addText = (TextView) findViewById(R.id.addText);
		addText.setText("添加成员");
		imgAdd.setVisibility(View.GONE);
		img_se.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		img_se.setOnClickListener(this);
		back.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	/**
	 * 	SwipeRefresh
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.swipeLayout);

		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);

		// Pull-to-refresh reloads the list from the server; the spinner is turned off in
		// handlerMessage when a reply arrives.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getPeopleListHttp();
			}
		});

		//解决竖向滑动冲突
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}


	private void receiveValue() {
		Bundle b = getIntent().getExtras();
		if (null != b) {
			departid = b.getString("departid");
			titleName.setText(b.getString("departname")+"成员");
		}
	}

	@Override
	protected void initDate() {
		// receiveValue runs first because getPeopleListHttp reads departid; handlerHolder is built
		// before xhu because xhu is given it.
		receiveValue();
		// 初始化HandlerHolder
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		dialog = DialogFactory.loadDialogTran(Activity_Health_User.this, getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_Health_User.this,handlerHolder);
		getPeopleListHttp();
	}

	/**
	 * 成员列表
	 */
	private void getPeopleListHttp() {
		params = new RequestParams();
		// The group id travels as zid; the reply comes back as message 200 and is handled by
		// httpBackInfo.
		params.addQueryStringParameter("zid", departid);
		String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		String par = "account=PINDAN_MOBILE_CLIENT&act=Get_Hweisheng_zuUser&";
		xhu.xutilsHttp(par, url, params);
	}

	/**
	 *  成员列表 返回信息处理
	 */
	private void httpBackInfo(String backString) {
		try {
			// 创建JSONObject 对象
			JSONObject jsonObject = new JSONObject(backString);
			// On state false only the server's msg is toasted, and the current list and adapter
			// stay as they were.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this,jsonObject.getString("msg"));
			} else {
				// 取值
				Type type = new TypeToken<List<Entity_User>>() {}.getType();
				// list is replaced by a new object and a new adapter is bound to it, so later
				// in-place edits act on the list this adapter was built with; a JSONException is
				// printed and leaves the screen unchanged.
				list = new Gson().fromJson(jsonObject.getString("data"), type);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				adapter = new Adapter_User(Activity_Health_User.this, list,1);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == addLayout) {
			Intent i = new Intent(Activity_Health_User.this, Activity_Health_NoFenZu_Depart.class);
			i.putExtra("zid", departid);
			// Request code 1; onActivityResult acts only on result code 1 with a non-null Intent
			// carrying the list extra.
			startActivityForResult(i, 1);
		}
	}

	/***************************** 保存成员--------start ************************************/

	/**
	 *保存员工
	 */
	private void saveUserHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Health_User.this,getString(R.string.isSaveing));
		String uids = "";
		// The server receives the whole current list rather than a change, so an add or a removal
		// is expressed by what the list holds now.
		for (int i = 0; i < list.size(); i++) {
			uids = uids + list.get(i).getUserid()+",";
		}

		params = new RequestParams();
		params.addQueryStringParameter("id", departid);
		// The trailing comma is cut: ids 5 and 8 build "5,8," and send "5,8". An empty list sends
		// an empty string, and the isEmpty check is needed because substring(0,-1) would throw.
		params.addQueryStringParameter("userids", uids.isEmpty() ? "" : uids.substring(0,uids.length()-1));
		String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		String par = "account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuUser&";
		xhu.xutilsHttp_3(par, url, params);
	}

	/**
	 *  返回信息处理
	 */
	private void setDepartBackInfo(String backString) {
		try {
			// 创建JSONObject 对象
			JSONObject jsonObject = new JSONObject(backString);
			String backSate = jsonObject.getString("state");
			// msg is shown for both success and failure.
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			if (backSate.equals("false")) {
				// On failure the pre-edit copy is restored; on success lastSaved is cleared so a
				// later error cannot roll back a change that was already saved.
				restoreList();
				return;
			}
			lastSaved = null;
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 保存失败时恢复保存前的成员列表
	 */
	private void restoreList() {
		// Does nothing without a snapshot, for example after a failed first load. Clearing
		// lastSaved afterwards keeps a second failure reply from applying the same copy again.
		if (lastSaved != null) {
			list.clear();
			list.addAll(lastSaved);
			lastSaved = null;
			adapter.notifyDataSetChanged();
			nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/***************************** 保存成员--------end ************************************/

	/***************************** 成员点击--------start ************************************/

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
	}

	/**
	 * 成员列表长按事件 删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored in a field because the confirm listener below runs later and reads currentPos at
		// that time.
		currentPos = position;

		Dialog_Center dc = new Dialog_Center(this, "确定删除吗？");
		dc.dialog();
		dc.setOnAlertListener(new Dialog_Center.AlertListener() {

			@Override
			public void ok() {
				// Snapshot taken before removal so that a failed save can bring the removed member
				// back.
				lastSaved = new ArrayList<>(list);
				list.remove(currentPos);
				adapter.notifyDataSetChanged();
				saveUserHttp();
			}

			@Override
			public void cancel() {
			}
		});
		// Returning true consumes the long press, so the ordinary item click does not fire as
		// well.
		return true;
	}
	/***************************** 成员点击--------end ************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 1) {
			// 成员列表未加载时只存新选的成员会丢掉原有成员
			if (adapter == null) {
				DialogFactory.showToast(Activity_Health_User.this, getResources().getString(R.string.internet_less));
				return;
			}
			nodata.setVisibility(View.GONE);
			// Snapshot taken before the picked members are appended, so restoreList can drop them
			// if the save fails.
			lastSaved = new ArrayList<>(list);
			list.addAll((Collection<? extends Entity_User>) data.getSerializableExtra("list"));
			adapter.notifyDataSetChanged();
			saveUserHttp();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != handlerHolder) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// 页面销毁后不再处理接口返回
		ispay = false;

		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Runs on every reply, including the first load, so a refresh spinner does not stay on
			// after a response.
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(Activity_Health_User.this, dialog);
			switch (msg.what) {
				case 200:
					// 根据接口返回信息 处理
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					// A 404 can follow either a load or a save. After a save it rolls back the
					// edit; after a load with no pending edit, lastSaved is null and nothing
					// changes.
					restoreList();
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_Health_User.this,
							getResources().getString(R.string.internet_less));
					break;
				case 203:
					setDepartBackInfo(msg.obj.toString());
					break;
			}
		}
	}

}
