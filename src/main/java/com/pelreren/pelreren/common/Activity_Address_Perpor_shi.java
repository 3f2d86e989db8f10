/*
 * Lists the sales areas assigned to one salesperson at a single level: province, city or district,
 * chosen by the "type" extra. It fetches them from a remote API and lets the user drill down, add
 * areas, or clear one. The screen is recursive: tapping a province or city row opens this same
 * activity one level lower with the row's id, and a result code 1 coming back is passed up by
 * every level through setResult(1) and finish. Requests go out through XutilsHttpUtil, and replies
 * come back in handlerMessage, which sends them to the list or delete parser by msg.what. The list
 * field backs the adapter, and currentPos, set on each click, tells the menu and delete code which
 * row to act on.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_SaleManHua;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back, add and delete views itself, plus row clicks, row long-clicks and
 * HTTP replies delivered through HandlerUtils.
 */
public class Activity_Address_Perpor_shi extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private XutilsHttpUtil xhu = null;
	private ListView listView;
	/**
	 * typeid stays empty unless type is one of the three known levels; it is sent as the "type"
	 * query parameter when the list is loaded.
	 */
	private String yid, type, typeid = "", ywyname , src = "";
	private String areaid;				//势力范围的id
	/**
	 * alladdid and alladdname are never changed here; they are only passed on to child screens and
	 * to the add screens.
	 */
	private String alladdid = "";		//所有选择过的销售区域的id
	private String alladdname = "";
	private TextView titleName, save, nodata;
	private LinearLayout addLayout, deleteLayout, layout1;
	/**
	 * Set on every long-click from the current level and sent as "type" by deleteHttp, so a delete
	 * always uses the level of the screen it was started from.
	 */
	private String del_type;			//地区类型
	private ImageView back , imgAdd ;
	private String haveAreaName = "" ;
	/**
	 * Replaced by a new list on each successful load, so a new adapter must be built whenever this
	 * reference changes.
	 */
	private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
	private Adapter_Select_Area adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Dialog dialog;
	private Dialog_List dialog_List;
	private Entity_Sign entity_Sign;
	private int currentPos, checkCount;
	/**
	 * The long-press menu entries; itemClick matches the tapped text against these exact strings,
	 * so renaming one here needs the same change there.
	 */
	private String[] shiArray = {"查看销售额","对比其他业务员","清空该区域"};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_select_salesarea, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.listView);
		titleName = (TextView) findViewById(R.id.titleName);
		nodata = (TextView)findViewById(R.id.noData);
		layout1 = (LinearLayout)findViewById(R.id.layout1);
		addLayout = (LinearLayout)findViewById(R.id.addLayout);
		deleteLayout = (LinearLayout)findViewById(R.id.deleteLayout);
		save = (TextView)findViewById(R.id.save);
		imgAdd = (ImageView)findViewById(R.id.img_add);
		save.setVisibility(View.GONE);
		layout1.setVisibility(View.GONE);
		imgAdd.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		back.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		// Reads the launch extras before the pull-to-refresh listener is installed, since a
		// refresh sends areaid, typeid and yid.
		receiveValue();
		swipeRefreshInit();
		// One menu dialog is made per screen and refilled by onItemLongClick before each display.
		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String sortName, String itemText) {
				if (itemText.equals("查看销售额")) {
					Intent intent = new Intent(Activity_Address_Perpor_shi.this, Activity_XiaoLiang_SaleManHua.class);
					// The row id is sent under the key "typename", and the name field used depends
					// on the level, just as in the adapter.
					intent.putExtra("typename", list.get(currentPos).getId());
					if (type.equals("sheng")) {
						intent.putExtra("addressname", list.get(currentPos).getShengname());
					} else if (type.equals("shi")) {
						intent.putExtra("addressname", list.get(currentPos).getShiname());
					} else if (type.equals("qu")) {
						intent.putExtra("addressname", list.get(currentPos).getName());
					}
					intent.putExtra("type", type);
					intent.putExtra("userid", yid);
					startActivity(intent);
				} else if (itemText.equals("对比其他业务员")) {
					// Same launch as the first entry, except that no "userid" extra is added.
					Intent intent = new Intent(Activity_Address_Perpor_shi.this, Activity_XiaoLiang_SaleManHua.class);
					intent.putExtra("typename", list.get(currentPos).getId());
					if (type.equals("sheng")) {
						intent.putExtra("addressname", list.get(currentPos).getShengname());
					} else if (type.equals("shi")) {
						intent.putExtra("addressname", list.get(currentPos).getShiname());
					} else if (type.equals("qu")) {
						intent.putExtra("addressname", list.get(currentPos).getName());
					}
					intent.putExtra("type", type);
					startActivity(intent);
				} else if (itemText.equals("清空该区域")) {
					// Asks for confirmation first; only ok() sends the delete request, for the row
					// at currentPos.
					Dialog_Center dialog_Center = new Dialog_Center(Activity_Address_Perpor_shi.this, "确定要清空该区域吗？");
					dialog_Center.dialog();
					dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
						
						@Override
						public void ok() {
							deleteHttp();
						}
						
						@Override
						public void cancel() {
							
						}
					});
				}
			}
		});
	}
	
	/**
	 * Copies the launch extras into fields and maps the level to the numeric code the list API
	 * expects: province to "2", city to "1", district to "0". If no extras are present, every
	 * field keeps its default.
	 */
	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			src = bundle.getString("src");
			areaid = bundle.getString("id");
			yid = bundle.getString("yid");
			type = bundle.getString("type");
			alladdid = bundle.getString("alladdid");
			alladdname= bundle.getString("alladdname");
			ywyname = bundle.getString("ywyname");
			titleName.setText(ywyname + "的销售区域");
			if (type.equals("sheng")) {
				typeid = "2";
			} else if (type.equals("shi")) {
				typeid = "1";
			} else if (type.equals("qu")) {
				typeid = "0";
			}
			// The source value "kan" hides the add button; onItemLongClick also blocks the menu
			// for any non-empty source.
			if (!Utils.isEmpty(src) && src.equals("kan")) {
				imgAdd.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Pull-to-refresh simply reloads the list; the scroll listener from Utils is given the layout
	 * so list scrolling and the refresh gesture can be coordinated.
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getSortListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this) ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		getSortListHttp();
	}
	
	/**
	 * Builds new query parameters on each call, since deleteHttp also overwrites the shared params
	 * field.
	 */
	private void getSortListHttp() {
		params =  new RequestParams();
		params.addQueryStringParameter("salearea", areaid);
		params.addQueryStringParameter("type", typeid);
		params.addQueryStringParameter("userid", yid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetSaleareaByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/***
	 * 获取服务器返回的信息
	 */
	private void httpBackInfo(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			// The state is compared as the string "false"; in that case the server message is
			// shown and the list on screen is left as it was.
			String status = jsonObject.getString("state");
			if (status.equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
				return;
			}
			list.clear();
			Type listType = new TypeToken<List<Entity_Sign>>() {
			}.getType();
			Gson gson = new Gson();
			// Gson builds a new list from the "data" array, so the old adapter still points at the
			// earlier list object; this is why a new adapter is set below.
			list = (ArrayList<Entity_Sign>) gson.fromJson(jsonObject.getString("data"), listType);
			for (int i = 0; i < list.size(); i++) {
				// Every loaded row is marked as checked, although the adapter hides the checkbox.
				list.get(i).setCheck(true);
			}
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			checkCount = list.size();
			adapter = new Adapter_Select_Area(this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// At province level, leaving joins the province names with commas and returns them under
		// result code 4, for example ["A","B"] gives "A,B," and then "A,B". Other levels finish
		// without setting a result.
		if (v==back) {
			if (type.equals("sheng")) {
				String haveOwn = "";
				for (int i=0; i<list.size(); i++) {
					haveOwn += list.get(i).getShengname()+",";
				}
				if (haveOwn.endsWith(",")) {
					haveOwn = haveOwn.substring(0, haveOwn.length()-1);
				}
				Intent intent = new Intent();
				intent.putExtra("data", haveOwn);
				setResult(4, intent);
			}
			finish();
		} else if (v==imgAdd) {
			Intent intent = new Intent(this, Activity_Select_SalesArea.class);
			intent.putExtra("id", alladdid);
			intent.putExtra("ywyname", ywyname);
			// Request code 1; onActivityResult ignores the request code and branches only on the
			// result code.
			startActivityForResult(intent, 1);
		} else if (v==deleteLayout) {
			// After confirmation this empties only the local list and shows the empty label; no
			// request is sent to the server.
			Dialog_Center dialog_Center = new Dialog_Center(this, "确定一键删除吗？");
			dialog_Center.dialog();
			dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					list.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					nodata.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void cancel() {
				}
			});
		} else if (v==addLayout) {
			// Passes the names already chosen so the selection screen can take them into account;
			// the result comes back through onActivityResult.
			Intent intent = new Intent(this, Activity_Select_SalesAreaInfo.class);
			intent.putExtra("haveArea", alladdname);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
		if (type.equals("sheng")) {
			Intent intent = new Intent(this, Activity_Address_Perpor_shi.class);
			intent.putExtra("src", src);
			intent.putExtra("id", list.get(currentPos).getId());
			intent.putExtra("type", "shi");
			intent.putExtra("yid", yid);
			intent.putExtra("alladdid", alladdid);
			intent.putExtra("alladdname", alladdname);
			intent.putExtra("ywyname", ywyname);
			startActivityForResult(intent, 1);
		} else if (type.equals("shi")) {
			Intent intent = new Intent(this, Activity_Address_Perpor_shi.class);
			intent.putExtra("src", src);
			intent.putExtra("id", list.get(currentPos).getId());
			intent.putExtra("type", "qu");
			intent.putExtra("yid", yid);
			intent.putExtra("ywyname", ywyname);
			intent.putExtra("alladdid", alladdid);
			intent.putExtra("alladdname", alladdname);
			startActivityForResult(intent, 1);
		} else if (type.equals("qu")) {

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position;
		if (!Utils.isEmpty(src)) {
			return true;
		}
		if (type.equals("sheng")) {
			// Delete uses a different numbering from the list request: province "1", city "2",
			// district "3".
			del_type = "1";
		} else if (type.equals("shi")) {
			del_type = "2";
		} else if (type.equals("qu")) {
			del_type = "3";
		}
		// The menu items are rebuilt from scratch each time, so repeated long-presses do not pile
		// up duplicate entries.
		listSelect.clear();
		for (int i=0; i<shiArray.length; i++) {
			entity_Sign = new Entity_Sign();
			entity_Sign.setName(shiArray[i]);
			listSelect.add(entity_Sign);
		}
		dialog_List.dialogInit(listSelect);
		return true;
	}

	private void deleteHttp() {
		// Replaces the shared dialog with a deleting indicator; handlerMessage dismisses whichever
		// dialog is current when a reply arrives.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("userid", yid);
		params.addQueryStringParameter("salearea", list.get(currentPos).getId());
		params.addQueryStringParameter("type", del_type);
		// Sent through xutilsHttp_2; handlerMessage routes code 202 to deleteBackInfo.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Del_SaleareaByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/***
	 * 获取服务器返回的信息
	 */
	private void deleteBackInfo(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			String status = jsonObject.getString("state");
			// The server message is shown for both success and failure.
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			if (status.equals("false")) {
				return;
			}
			// Removes the row at currentPos, so this assumes the list has not been reloaded or
			// reordered since the long-press that chose it.
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, including a child screen that was left with back below
		// province level.
		if (data!=null) {
			if (resultCode == 0) {
				// Result code 0 inserts the returned serializable list of areas at the top, and an
				// adapter is created if no list has loaded yet.
				list.addAll(0, (ArrayList<Entity_Sign>)data.getSerializableExtra("data"));
				if (adapter == null) {
					adapter = new Adapter_Select_Area(this, list);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
			} else if (resultCode ==1) {
				// All three level branches forward the same id, name and shengname extras with
				// result 1 and finish. The chosen area therefore bubbles up through every screen
				// in the drill-down chain.
				if (type.equals("sheng")) {
					Intent intent = new Intent();
					intent.putExtra("id", data.getStringExtra("id"));
					intent.putExtra("name", data.getStringExtra("name"));
					intent.putExtra("shengname", data.getStringExtra("shengname"));
					setResult(1, intent);
					finish();
				} else if (type.equals("shi")) {
					Intent intent = new Intent();
					intent.putExtra("id", data.getStringExtra("id"));
					intent.putExtra("name", data.getStringExtra("name"));
					intent.putExtra("shengname", data.getStringExtra("shengname"));
					setResult(1, intent);
					finish();
				} else if (type.equals("qu")) {
					Intent intent = new Intent();
					intent.putExtra("id", data.getStringExtra("id"));
					intent.putExtra("name", data.getStringExtra("name"));
					intent.putExtra("shengname", data.getStringExtra("shengname"));
					setResult(1, intent);
					finish();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and HTTP work is ended so no callback touches views after
		// destruction.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null) ;
		}
		ispay = false ;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (!ispay) {
			return ;
		}
		// Every message, whether success or failure, first clears the loading dialog and the
		// refresh spinner.
		DialogFactory.dialogDismiss(this, dialog);
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case 200:
			httpBackInfo(msg.obj.toString());
			break;
		case 202:
			deleteBackInfo(msg.obj.toString());
			break;
		case 404:
			// On code 404 the empty label is shown only when nothing is listed, so rows already on
			// screen stay visible.
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same path as the on-screen back button, including the
		// province-level result 4.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (type.equals("sheng")) {
				String haveOwn = "";
				for (int i=0; i<list.size(); i++) {
					haveOwn += list.get(i).getShengname()+",";
				}
				if (haveOwn.endsWith(",")) {
					haveOwn = haveOwn.substring(0, haveOwn.length()-1);
				}
				Intent intent = new Intent();
				intent.putExtra("data", haveOwn);
				setResult(4, intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the list reference it is given, so add and remove calls on the activity's list show up
	 * after notifyDataSetChanged. It reads the activity's type field to choose which name to
	 * display.
	 */
	public class Adapter_Select_Area extends BaseAdapter {
		
		private Context context;
		private List<Entity_Sign> list;
		
		public Adapter_Select_Area(Context context, List<Entity_Sign> list) {
			this.context = context;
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
			// The row position doubles as the item id because the rows carry no stable id of their
			// own.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder myViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_salearea, null);
				myViewHolder = new ViewHolder();
				myViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
				myViewHolder.name1 = (TextView)convertView.findViewById(R.id.name1);
				myViewHolder.name2 = (TextView)convertView.findViewById(R.id.name2);
				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (ViewHolder)convertView.getTag();
			}
			// name1 is always blanked, and only name2 shows text, taken from the province, city or
			// district name field depending on the level.
			myViewHolder.name1.setText("");
			if (type.equals("sheng")) {
				myViewHolder.name2.setText(list.get(position).getShengname());
			} else if (type.equals("shi")) {
				myViewHolder.name2.setText(list.get(position).getShiname());
			} else if (type.equals("qu")) {
				myViewHolder.name2.setText(list.get(position).getName());
			}
			// The checkbox is hidden on every row, whatever its checked flag holds.
			myViewHolder.checkBox.setVisibility(View.GONE);
			return convertView;
		}
		
		private class ViewHolder {
			private CheckBox checkBox;
			private TextView name1, name2;
		}
	}
}
