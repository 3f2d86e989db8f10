/*
 * Loads the specifications of one BOM number from a remote service and lists them. A tap on a row
 * opens either a selection screen or a wage screen, chosen by the "src" extra. Every request goes
 * through XutilsHttpUtil with the shared handlerHolder, and replies reach handlerMessage keyed by
 * message.what: 200 is the list, 404 a network failure, 202 a rename and 203 a utilities-fee
 * update. The fields list, adapter and currentPos are shared: the list parser replaces list, taps
 * set currentPos, and the row menu and the fee update read the row at currentPos. The list reloads
 * after a successful rename or when the spec editor returns result 2.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextInter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//BOM计件选择规格
public class Activity_Bom_GuiGeForTiaojian extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * Replaced by a new instance on every request, so onDestroy finishes only the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private Dialog dialog;
	/**
	 * Set from the "bom" extra in initDate, sent with every list request, and passed on when a
	 * spec is chosen in "guige" mode.
	 */
	private String bom = "";
	/**
	 * src picks the target screen in onItemClick; shuidian keeps the fee last submitted so
	 * gongziBackInfo can copy it into the row on success.
	 */
	private String src, guigeName, shuidian;
	private TextView titleName, noData;
	private ImageView img_back, img_add;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Product adapter;
	/**
	 * Replaced wholesale by each successful list response, which is why httpBackInfo builds a new
	 * adapter each time.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Adapter index of the last tapped or long-pressed row, which is the list position minus the
	 * header row.
	 */
	private int currentPos;
	/**
	 * kwStr stays null until getSearchHttp sets it, and from then on it is sent as "kw" with every
	 * refresh.
	 */
	private String kwStr, stateid;
	private RelativeLayout top_relat;
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates only when the inherited view is not set yet, so a second call keeps the
		// existing layout.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding, null);
		}
	}

	@Override
	protected void findViewById() {
		listView = (PullRefreshAndLoadMoreListView) this.findViewById(R.id.listView);
		noData = (TextView) this.findViewById(R.id.noData);
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_add = (ImageView) this.findViewById(R.id.img_add);
		titleName = (TextView) this.findViewById(R.id.titleName);
		top_relat = (RelativeLayout) this.findViewById(R.id.top_relat);
		top_relat.setVisibility(View.VISIBLE);
		// Back is the only header action this screen handles in onClick.
		img_add.setVisibility(View.GONE);
		titleName.setText("按规格查询");
	}

	@Override
	protected void setListener() {
		img_back.setOnClickListener(this);
		// The list's own pull-to-refresh and load-more are off; SwipeRefreshLayout drives reloads,
		// and each request fetches all specs with no paging parameters.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner appears once the layout is attached, covering the first request
		// started in initDate.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull re-sends the same query, including any stored keyword.
				getListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	public void getSearchHttp(String kwStr) {
		// The keyword is kept, so later pull-to-refresh reloads stay filtered.
		this.kwStr = kwStr;
		getListHttp();
	}

	@Override
	protected void initDate() {
		// Must exist before getListHttp, because each XutilsHttpUtil is given this holder to
		// deliver its reply.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			bom = bundle.getString("bom");//编号
		}
		getListHttp();
	}

	private void getListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("bom", bom);//编号
		params.addQueryStringParameter("userid", UserData.UserId(this));//用户id
		params.addQueryStringParameter("kw", kwStr);//关键字
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_ProductGuige&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String strGson) {
		try {
			JSONObject jsonObject = new JSONObject(strGson);
			// On state "false" the server message is shown and the current list is kept; any other
			// state parses "data" as an array of Entity_Work.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Work>>() {
				}.getType();
				Gson gson = new Gson();
				list = gson.fromJson(jsonObject.getString("data"), type);
				// An empty array shows noData, but the adapter is still replaced so old rows
				// disappear.
				if (list.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.GONE);
				}
				adapter = new Adapter_Product(this, list);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "数据解析失败");
		}
	}

	/**
	 * Cleared in onDestroy so a reply that still arrives afterwards touches no views.
	 */
	private boolean ispay = true;

	@Override
	public void handlerMessage(Message message) {
		if (ispay) {
			// Every reply code first dismisses the loading dialog and stops the spinner, so loads
			// and saves share one cleanup path.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (message.what) {
				case 200:
					httpBackInfo(message.obj.toString());
					break;
				case 404:
					// On network failure noData appears only if nothing was loaded before; an
					// earlier list stays visible.
					if (list.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 202://按规格修改名称
					nameBackInfo(message.obj.toString());
					break;
				case 203://修改规格下的水电费
					gongziBackInfo(message.obj.toString());
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops queued replies so none is handled after the activity is gone.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == img_back) {
			this.finish();
		}
	}

	public class Adapter_Product extends BaseAdapter {
		private List<Entity_Work> list;
		private Context context;

		public Adapter_Product(Context context, List<Entity_Work> list) {
			this.context = context;
			// Keeps the same list object as the activity, so a row changed through the activity's
			// list shows after notifyDataSetChanged.
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.text1);
				holder.jijiangongzi = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only text1 is filled, with the row's unit; recycled rows reuse their holder from the
			// tag.
			holder.name.setText(list.get(position).getUnit());//规格
			return convertView;
		}

		private class ViewHolder {
			private TextView name;
			private TextView jijiangongzi;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉刷新头部，位置需减一
		currentPos = position - 1;
		// Only the exact value "guige" opens the selection screen with spec and BOM; any other src
		// opens the wage screen in utilities-fee mode with just the spec.
		if (src.equals("guige")) {
			Intent intent = new Intent(Activity_Bom_GuiGeForTiaojian.this, Activity_Bom_All_seclet.class);
			intent.putExtra("guige", list.get(currentPos).getUnit());//规格
			intent.putExtra("bom", bom);//编号
			startActivity(intent);
		} else {
			Intent intent = new Intent(Activity_Bom_GuiGeForTiaojian.this, Activity_Bom_Manager_JJGZ.class);
			intent.putExtra("src", "shuidianfei");//水电费
			intent.putExtra("guige", list.get(currentPos).getUnit());//规格
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only records the row; returning true consumes the long press, so no click follows it.
		currentPos = position - 1;
		return true;
	}

	public void dialog() {
		FindPassword dialog = new FindPassword(this);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is set after show(), once the dialog's onCreate has run; a 1080-pixel-wide screen
		// gives 810.
		params.width = (int) (dm.widthPixels * 0.75);
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Action menu for the row at currentPos: text1 opens the spec editor and text2 asks for a
	 * utilities fee; text3 and text4 only close the menu.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView text1, text2, text3, text4;

		public FindPassword(Context context) {
			super(context,R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_photo);
			text1 = (TextView) this.findViewById(R.id.text1);
			text2 = (TextView) this.findViewById(R.id.text2);
			text3 = (TextView) this.findViewById(R.id.text3);
			text4 = (TextView) this.findViewById(R.id.text4);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			text1.setText("修改规格");
			text2.setText("设置水电费");
		}

		@Override
		public void onClick(View v) {
			if (v == text1) {//修改规格
				Intent intent = new Intent(Activity_Bom_GuiGeForTiaojian.this, Activity_Bom_guige.class);
				intent.putExtra("src", "shuidian");
				intent.putExtra("unit3", list.get(currentPos).getUnit3());//规格编号
				intent.putExtra("count", list.get(currentPos).getCount());//生产产数量
				intent.putExtra("unit1", list.get(currentPos).getUnit1());//型号
				intent.putExtra("guige", list.get(currentPos).getUnit());//规格
				intent.putExtra("unit4", list.get(currentPos).getUnit4());//核价
				// Request code 3 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 3);

			} else if (v == text2) {//设置水电费
				// Empty input shows a toast and leaves the input dialog open; a value is stored in
				// shuidian before the request so the reply handler can apply it.
				final DialogFragment_TextInter dialogFragment = new DialogFragment_TextInter();
				Bundle bundle = new Bundle();
				bundle.putString("name", "一次性更新该规格水电费");
				bundle.putString("value", "");
				dialogFragment.setArguments(bundle);
				dialogFragment.show(getFragmentManager(), "dialog");
				dialogFragment.setOnDialogFragmentClick(new DialogFragment_TextInter.DialogFragmentTextInterClick() {

					@Override
					public void btnPress(String value) {
						if (Utils.isEmpty(value)) {
							DialogFactory.showToast(Activity_Bom_GuiGeForTiaojian.this, "请填写水电费");
						} else {
							shuidian = value;
							changeGongZiHttp(value);
							dialogFragment.dismiss();
						}
					}
				});
			}
			// The menu closes after any tap, while the fee input fragment stays up on its own.
			this.dismiss();
		}
	}

	//按规格修改名称
	private void changeNameHttp(String name) {
		guigeName = name;
		// Kept in the field so the next handlerMessage call dismisses it.
		dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// The row's current spec number identifies the record, and name is sent as its
		// replacement.
		params.addQueryStringParameter("unit3", list.get(currentPos).getUnit3());//规格编号
		params.addQueryStringParameter("newunit3", name);//新规格
		xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Update_ProductUnit3&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void nameBackInfo(String strGson) {
		try {
			JSONObject jsonObject = new JSONObject(strGson);
			String state = jsonObject.getString("state");
			// The server message is shown in both outcomes; on success the whole list reloads with
			// the spinner showing.
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			if (state.equals("false")) {
				return;
			} else {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
						getListHttp();
					}
				});
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	//一次性修改水电费
	private void changeGongZiHttp(String gongzi) {
		dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// The fee update is keyed by the spec text of the row at currentPos.
		params.addQueryStringParameter("unit", list.get(currentPos).getUnit());//规格
		params.addQueryStringParameter("productid", "");//编号
		params.addQueryStringParameter("shuidianfei", gongzi);//水电费
		xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Update_ProductShuiDianFei&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void gongziBackInfo(String strGson) {
		try {
			JSONObject jsonObject = new JSONObject(strGson);
			String state = jsonObject.getString("state");
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			if (state.equals("false")) {
				return;
			} else {
				// On success only the local row is patched and redrawn, with no reload, so
				// currentPos and list must still refer to the row the menu was opened for.
				list.get(currentPos).setShuidianfei(shuidian);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 from the spec editor (request 3) reloads the list; any other result
		// leaves it as is.
		if (requestCode == 3 && resultCode == 2) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					getListHttp();
				}
			});
		}
	}
}
