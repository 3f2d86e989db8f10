/*
 * Lists a salesperson's customers with their receivable balances, fetched over HTTP, and can split
 * a received payment among them. initDate reads the intent extras and starts a load.
 * getHistoryListHttp sends the request, the reply comes back through handlerMessage, and
 * listBackInfo parses it, totals the balances and rebuilds the adapter. When a received amount
 * (shoumoney) is passed in, a long press switches the adapter from single-pick state "1" to
 * multi-select state "2". Each change to a row's amount then recomputes the selected total and the
 * unassigned remainder held in yushoumoney. Chosen rows go back to the caller with result code 3.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_YingShou_Client extends BaseActivity implements
		OnClickListener ,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView titleName,nodata,save,text1,text2,text3,text21,text22,text4;
	private ImageView imgSearch,imgAdd;
	private LinearLayout layout2,layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    private Fragment_Search search;
    /**
     * Rows from the latest successful load. listBackInfo replaces this object on each reload, and
     * the adapter gets a new reference at that point.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Rows handed back to the caller on save or single pick. It is cleared before each rebuild.
     */
    private ArrayList<Entity_Cashier> backlist = new ArrayList<Entity_Cashier>();
    /**
     * currentpos is the tapped row's index into list, already shifted by one from the ListView
     * position.
     */
    private int loadIndex,currentpos;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private RequestParams params;
    /**
     * shoumoney is the received amount passed in as a string. When it is empty, the screen is a
     * plain listing with no allocation.
     */
    private String kwStr,shoumoney,src,salename,saleid;
    /**
     * The part of shoumoney not yet assigned to checked rows. Save only goes through when this
     * rounds to zero.
     */
    private double yushoumoney=0;
    /**
     * Sent as the isall query parameter. text4 flips it between "0" and "1", and text22 forces
     * "1".
     */
    private String state = "0";
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}
	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		layout = (LinearLayout) this.findViewById(R.id.layout);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
		nodata= (TextView) this.findViewById(R.id.noData);
        text1 = (TextView)this.findViewById(R.id.text1);
        text2 = (TextView)this.findViewById(R.id.text2);
        text3 = (TextView)this.findViewById(R.id.text3);
        text4 = (TextView)this.findViewById(R.id.text4);
        text22 = (TextView)this.findViewById(R.id.text22);
        text21 = (TextView)this.findViewById(R.id.text21);
		titleName = (TextView) this.findViewById(R.id.titleName);
		save = (TextView) this.findViewById(R.id.save);
		listView = (PullRefreshAndLoadMoreListView) this.findViewById(R.id.listView);
		imgSearch.setVisibility(View.VISIBLE);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        text4.setOnClickListener(this);
        text22.setOnClickListener(this);
        // Pull-to-refresh and load-more on the list are turned off. Refresh goes through the
        // SwipeRefreshLayout instead, and the whole list arrives in one response.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
		search = new Fragment_Search(view,this);
		// A search stores the keyword in the field so that later reloads (swipe, filter toggles)
		// keep sending the same kw.
		search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String kwStr) {
				Activity_Cashier_YingShou_Client.this.kwStr=kwStr;
				getHistoryListHttp();
			}
		});
    }
	
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The refreshing flag is posted rather than set directly, so the spinner appears once the
        // layout has been laid out. It covers the first load started from initDate, and
        // handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
            	  getHistoryListHttp();
                }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

	@Override
	protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
	    // getExtras() must be non-null here, so callers always have to pass extras. src and
	    // shoumoney may be absent, and later code checks them with Utils.isEmpty.
	    src =  this.getIntent().getExtras().getString("src");
	    saleid =  this.getIntent().getExtras().getString("saleid");
	    salename =  this.getIntent().getExtras().getString("salename");
	    shoumoney =  this.getIntent().getExtras().getString("shoumoney");
	    titleName.setText(salename+"客户应收款");
       	// The swipe layout must be set up before the first request, because handlerMessage calls
       	// setRefreshing on it for every reply.
       	swipeRefreshInit();
        getHistoryListHttp();
	}

    private void getHistoryListHttp(){
    	// A new XutilsHttpUtil is made per request, and its reply is posted to handlerHolder. The
    	// field keeps only the latest one, which onDestroy finishes.
    	xhu = new XutilsHttpUtil(this,handlerHolder);
    	params = new RequestParams();
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
    	params.addQueryStringParameter("userid",saleid);
		// kwStr is null until the first search, so the first load sends it unset.
		params.addQueryStringParameter("kw",kwStr);
		params.addQueryStringParameter("isall",state);

    	xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_KhyskByKh&"
    	, "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void listBackInfo(String obj){
    	try {
			JSONObject json = new JSONObject(obj);
			// A reply with state "false" is dropped silently. The previous list, adapter and
			// labels stay as they were.
			if(json.getString("state").equals("false")){
				return;
			}
			Type listType = new TypeToken<List<Entity_Cashier>>() {}.getType();
			// The list field is reassigned, so the adapter is rebuilt below in both branches. That
			// resets it to state "1" and clears any multi-select mode.
			list = new Gson().fromJson(json.getString("data"),listType);
			if(list.size()==0)
				nodata.setVisibility(View.VISIBLE);
			else
				nodata.setVisibility(View.GONE);
			// non-negative amounts are receivables, negative ones are advance payments
			double yscount = 0.0,yucount=0.0;
			// For example, prices 120, -30 and 0 give yucount 120 and yscount -30. The 0 counts
			// toward yucount.
			for(int h=0;h<list.size();h++){
				if(Double.parseDouble(list.get(h).getAgencyprice())>=0)
				   yucount += Double.parseDouble(list.get(h).getAgencyprice());
				else
					yscount += Double.parseDouble(list.get(h).getAgencyprice());
			}

			// With a received amount, the header shows both totals plus the amount being
			// allocated. Without one, a separate summary in layout2 is used instead.
			if(!Utils.isEmpty(shoumoney)) {
				if (yscount == 0) {
					text1.setText("应收金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yucount))
							+ "元\n本次收款金额:" + shoumoney + "元");
				} else {
					text1.setText("应收金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yucount))
							+ "元 预收金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yscount))
							+ "元\n本次收款金额:" + shoumoney + "元");
				}
				text1.setVisibility(View.VISIBLE);
				// src must be non-null here whenever shoumoney is set, because equals is called on
				// it directly.
				if (src.equals("Activity_Cashier_BankFlow_Add"))
					layout.setVisibility(View.VISIBLE);
				adapter = new Adapter_Cashier_YingShou_Client(this, list);
				listView.setAdapter(adapter);
			}else {
				adapter = new Adapter_Cashier_YingShou_Client(this, list);
				listView.setAdapter(adapter);
				layout2.setVisibility(View.VISIBLE);
				if (yscount == 0) {

					text21.setText("应收金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yucount)) + "元");
				} else {
					text21.setText("应收金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yucount))
							+ "元 \n预收金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yscount)) + "元");
				}
			}


		} catch (JSONException e) {
			System.out.println(e.toString());
		}
    }
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}
		else if(v==imgSearch){
			search.getSearchLayout();
		}else if(v==imgAdd){
			Intent in = new Intent();
			in.setClass(Activity_Cashier_YingShou_Client.this,Activity_Cashier_YingShou_WuLiu.class);
			in.putExtra("name","客户应收款");
			in.putExtra("type","receive");
			startActivity(in);
		}
		else if(v==save){
			// Only checked rows with a nonzero amount are returned. Each adds "customerid_money,"
			// to the id string and the row itself to backlist.
			double sum = 0.00;
			String customid="";
			backlist.clear();
			for(int i=0;i<list.size();i++){
				if(list.get(i).isCheck()&&Double.parseDouble(list.get(i).getMoney())!=0) {
					sum += Double.parseDouble(list.get(i).getMoney());
					customid+=list.get(i).getCustomerid()+"_"+list.get(i).getMoney()+",";
					backlist.add(list.get(i));
				}
			}
			// Both sides are rounded to two decimals before comparing, so float noise in the
			// running sum does not block a save. For example, 33.33+33.33+33.34 and 100 both
			// become 100.00.
			String endshou = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(shoumoney));
			String endsum = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sum));
			if(!Utils.isEmpty(endshou)&&Double.parseDouble(endsum)!=Double.parseDouble(endshou)){
				DialogFactory.showDialog(this, "收款金额必须等于已选金额");
	    		return;
			}
			// This is a second check that the remainder left by the last selection change rounds
			// to zero.
			double yu = Double.parseDouble(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(yushoumoney)));
			if(yu!=0){
				DialogFactory.showDialog(this, "已选金额不等于本次收款金额，不能提交");
				return;
			}
			String customname="";
			// Drops the trailing comma. For example, "7_40.00,9_60.00," becomes "7_40.00,9_60.00".
			if(customid.contains(",")) {
				customname=customid.substring(0, customid.length() - 1);
			}else
				customname=customid;
			Intent intent = new Intent();
			intent.putExtra("data", customname);
			intent.putExtra("backlist", backlist);
			// Result code 3 carries the id/amount string under "data" and the chosen rows under
			// "backlist".
			setResult(3, intent);
			finish();
		}else if(v==text4){
			// The loading dialog is stored in the shared dialog field. handlerMessage dismisses it
			// when the reply arrives.
			dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
			if(!state.equals("1")) {
				text4.setText("仅显示欠款");
				state="1";
				getHistoryListHttp();
			}else {
				text4.setText("显示全部客户");
				state="0";
				getHistoryListHttp();
			}
		}else if(v==text22){
			dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
			state="1";
			getHistoryListHttp();
			text22.setVisibility(View.GONE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The ListView position is one higher than the list index, so tapping position 1 selects
		// list.get(0).
		currentpos = pos-1;
		if(!Utils.isEmpty(src)&&!src.equals("chuna_shoukuan")){
			// In state "1", a tap returns just this customer, paired with the whole received
			// amount, and closes the screen.
			if (adapter.getState().equals("1")) {
				backlist.clear();
				backlist.add(list.get(currentpos));
				String customid = list.get(currentpos).getCustomerid()+"_"+shoumoney;
				Intent intent = new Intent();
				intent.putExtra("data", customid);
				intent.putExtra("backlist", backlist);
				setResult(3, intent);
				finish();
			} else {
				// Unchecking clears the row's amount, then re-sums every still-checked row. It
				// refreshes the selected total (text3) and the remainder (text2), hiding each one
				// that rounds to zero.
				if (list.get(currentpos).isCheck()) {
					list.get(currentpos).setMoney("");
					list.get(currentpos).setCheck(false);
					double sum = 0.00;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isCheck())
							sum += Double.parseDouble(list.get(i).getMoney());
					}
					yushoumoney = Double.parseDouble(shoumoney) - sum;
					String endshou = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yushoumoney));
					String endsum = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(sum));
					if (Double.parseDouble(endsum) != 0) {
						text3.setVisibility(View.VISIBLE);
						text3.setText("本次已选:" + endsum + "元");
					} else
						text3.setVisibility(View.GONE);
					if (Double.parseDouble(endshou) != 0) {
						text2.setVisibility(View.VISIBLE);
						text2.setText("预收款:" + endshou + "元");
					} else
						text2.setVisibility(View.GONE);
				} else {
					// A row with no amount yet defaults to its full receivable before it is fitted
					// into what remains of shoumoney.
					if (Utils.isEmpty(list.get(currentpos).getMoney()))
						list.get(currentpos).setMoney(list.get(currentpos).getAgencyprice());
					double sum = 0.00;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isCheck())
							sum += Double.parseDouble(list.get(i).getMoney());
					}
					// The row fits whole. For example, with shoumoney 100, other checked rows
					// summing 40 and this row's amount 50, the row is checked, the sum becomes 90
					// and the remainder is 10.
					if ((Double.parseDouble(shoumoney) - sum) >= Double.parseDouble(list.get(currentpos).getMoney())) {
						sum += Double.parseDouble(list.get(currentpos).getMoney());
						// This catches float sums that round above the received amount. In that
						// case the row's amount is cleared and it stays unchecked.
						if (Utils.formatComma2BigDecimal(sum).doubleValue() > Double.parseDouble(shoumoney)) {
							list.get(currentpos).setMoney("");
							DialogFactory.showDialog(this, "不能大于收款金额");
							return;
						}
						list.get(currentpos).setCheck(true);
						yushoumoney = Double.parseDouble(shoumoney) - sum;
						String endshou = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yushoumoney));
						String endsum = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(sum));
						if (Double.parseDouble(endsum) != 0) {
							text3.setVisibility(View.VISIBLE);
							text3.setText("本次已选:" + endsum + "元");
						} else
							text3.setVisibility(View.GONE);
						if (Double.parseDouble(endshou) != 0) {
							text2.setVisibility(View.VISIBLE);
							text2.setText("预收款:" + endshou + "元");
						} else
							text2.setVisibility(View.GONE);
					} else {
						// Nothing is left to assign, so the row is rejected and stays unchecked.
						if ((Double.parseDouble(shoumoney) - sum) == 0) {
							list.get(currentpos).setMoney("");
							DialogFactory.showDialog(this, "不能大于收款金额");
							return;
						}
						// The row is capped at what remains. For example, with shoumoney 100,
						// others summing 70 and this row's amount 50, the row gets 30.00, the sum
						// reaches 100 and text2 is hidden.
						list.get(currentpos).setMoney(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(shoumoney) - sum)));
						sum += Double.parseDouble(list.get(currentpos).getMoney());
						if (Utils.formatComma2BigDecimal(sum).doubleValue() > Double.parseDouble(shoumoney)) {
							list.get(currentpos).setMoney("");
							DialogFactory.showDialog(this, "不能大于收款金额");
							return;
						}
						list.get(currentpos).setCheck(true);
						yushoumoney = Double.parseDouble(shoumoney) - sum;
						String endshou = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(yushoumoney));
						String endsum = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(sum));
						if (Double.parseDouble(endsum) != 0) {
							text3.setVisibility(View.VISIBLE);
							text3.setText("本次已选:" + endsum + "元");
						} else
							text3.setVisibility(View.GONE);
						if (Double.parseDouble(endshou) != 0) {
							text2.setVisibility(View.VISIBLE);
							text2.setText("预收款:" + endshou + "元");
						} else
							text2.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}else {
			// With no src, or when src is "chuna_shoukuan", a tap opens the payment screen for
			// that customer instead of selecting it.
			Intent intent = new Intent(this,Activity_User_Payment.class);
			intent.putExtra("customid", list.get(currentpos).getCustomerid());
			intent.putExtra("customname", list.get(currentpos).getName());
			startActivity(intent);
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {

		currentpos = pos - 1;
		// Auto-allocation runs only in state "1", with a source and a received amount. Returning
		// true consumes the long press, so no item click follows it.
		if((!Utils.isEmpty(src)&&!Utils.isEmpty(shoumoney)&&adapter.getState().equals("1"))){
			// distribute the received amount over the list in order
			double shou = Double.parseDouble(shoumoney);
			double sum = 0.00;
			for(int i=0;i<list.size();i++){
				// Rows are filled in list order, each taking its full receivable while enough
				// remains. The first row that does not fit takes the leftover, and later rows are
				// unchecked. For example, 100 over prices 60, 50 and 30 gives 60, 40 and
				// unchecked.
				if(shou>=Double.parseDouble(list.get(i).getAgencyprice())) {
					shou = shou - Double.parseDouble(list.get(i).getAgencyprice());
					list.get(i).setMoney(list.get(i).getAgencyprice());
					list.get(i).setCheck(true);
					if (shou >= 0) {
						sum += Double.parseDouble(list.get(i).getAgencyprice());
						list.get(i).setCheck(true);
					} else
						list.get(i).setCheck(false);
				}else if(shou!=0){
					list.get(i).setMoney(Utils.formatComma2BigDecimal(shou).toString());
					sum+=shou;
					shou = shou - shou;
					list.get(i).setCheck(true);
				}else
					list.get(i).setCheck(false);

			}
	    	   yushoumoney = Double.parseDouble(shoumoney)-sum;
	    	   String endshou = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(yushoumoney));
	    	   String endsum = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(sum));

	    		if(Double.parseDouble(endsum)!=0) {
					text3.setVisibility(View.VISIBLE);
					text3.setText("本次已选:"+endsum+"元");
				} else
					text3.setVisibility(View.GONE);
	    		if(Double.parseDouble(endshou)!=0)
			    {text2.setVisibility(View.VISIBLE);
			    text2.setText("预收款:"+endshou+"元");}
				else
					text2.setVisibility(View.GONE);
			imgSearch.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			// This switches every row to show its amount area. Taps now toggle rows instead of
			// returning one, and back leaves this mode.
			adapter.setState("2");
			adapter.notifyDataSetChanged();
		}



		return true;
	}

	/**
	 * Row adapter over the activity's list. Its state "1" hides each row's amount area and its
	 * state "2" shows it. It also owns the popup used to type a row's amount and writes the
	 * recomputed totals into the activity's text2 and text3.
	 */
	private class Adapter_Cashier_YingShou_Client extends BaseAdapter  {

		private Context context;
		private List<Entity_Cashier> list;
		/**
		 * The row whose amount popup or payment screen is open. onActivityResult reads it to know
		 * which row to remove.
		 */
		private int currentPos;
		private BitmapUtils bitmap;
		private String state="1";
		public void setState(String state) {
			this.state = state;
		}

		public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier> list) {
			this.context = context;
			this.list = list;
			popupInit();
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
			bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public String getState() {
			return state;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The amount to save from the popup. It starts as the row's existing amount, so that an
		 * empty entry keeps that value.
		 */
		private String yuancount="";

		class ViewHolder {
			TextView text1,text2,text3,shoukuan,text4;
			ImageView imageView,img,head;
			LinearLayout layout;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// shoumoney is only set in initDate, so a given adapter always takes the same branch.
			// Recycled views therefore hold the matching ViewHolder and layout.
			if(!Utils.isEmpty(shoumoney)) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_client, null);
					viewHolder = new ViewHolder();
					viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
					viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
					viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
					viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
					viewHolder.shoukuan = (TextView) convertView.findViewById(R.id.text_back);
					viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
					viewHolder.img = (ImageView) convertView.findViewById(R.id.img2);
					viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout1);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.text1.setText(list.get(position).getName());
				viewHolder.text2.setText("应收款:" + list.get(position).getAgencyprice() + "元");
				viewHolder.text4.setText(Utils.isEmpty(list.get(position).getMobile())?"":list.get(position).getMobile());
				if (state.equals("1"))
					viewHolder.layout.setVisibility(View.GONE);
				else
					viewHolder.layout.setVisibility(View.VISIBLE);
				viewHolder.text3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position;
						Utils.toggleInput(context);
						popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						changeEditPop.requestFocus();
						// The local shadows the field. The row's current amount is shown as a hint
						// with the text cleared, so the user types a fresh number or saves to keep
						// it.
						String yuancount = list.get(currentPos).getMoney();
						Adapter_Cashier_YingShou_Client.this.yuancount = "";
						if (!Utils.isEmpty(yuancount) && !yuancount.equals("0")) {
							changeEditPop.setText("");
							Adapter_Cashier_YingShou_Client.this.yuancount = yuancount;
							changeEditPop.setHint(yuancount);
						} else
							changeEditPop.setText("");
					}
				});
				if (list.get(position).isCheck()) {
					viewHolder.imageView.setBackgroundResource(R.drawable.img_checkbox_check);
					viewHolder.text3.setText(list.get(position).getMoney());
				} else {
					viewHolder.imageView.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					viewHolder.text3.setText("");
				}
				viewHolder.img.setVisibility(View.VISIBLE);
				if (Utils.isEmpty(src) && Utils.isEmpty(shoumoney)) {
					viewHolder.shoukuan.setVisibility(View.VISIBLE);
					viewHolder.shoukuan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							currentPos = position;
							Intent intent = new Intent();
							intent.setClass(Activity_Cashier_YingShou_Client.this, Activity_Cashier_SK_Client.class);
							intent.putExtra("name", "收款");
							intent.putExtra("from", "in");
							intent.putExtra("type", "1");
							intent.putExtra("userid", list.get(position).getCustomerid());
							intent.putExtra("username", list.get(position).getName());
							intent.putExtra("money", list.get(position).getAgencyprice());
							((Activity) context).startActivityForResult(intent, 2);
						}
					});
				}
			}else {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
					viewHolder = new ViewHolder();
					viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
					viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
					viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
					viewHolder.text2 = (TextView) convertView.findViewById(R.id.name);
					viewHolder.text3 = (TextView) convertView.findViewById(R.id.money);
					viewHolder.text4 = (TextView) convertView.findViewById(R.id.phone);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				bitmap.display(viewHolder.head, list.get(position).getHeadimg());
				viewHolder.text1.setVisibility(View.GONE);
				viewHolder.text2.setText(list.get(position).getName());
				viewHolder.text3.setText("应收款:" + list.get(position).getAgencyprice() +"元");
				viewHolder.text4.setText(Utils.isEmpty(list.get(position).getMobile()) ? "" : list.get(position).getMobile());
				viewHolder.img.setVisibility(View.VISIBLE);
				// Without a source, each row gets a payment button. The button opens the
				// collection screen for result, with request code 2, for that customer's full
				// receivable.
				if (Utils.isEmpty(src)) {
					viewHolder.text1.setVisibility(View.VISIBLE);
					viewHolder.text1.setText("收款");
					viewHolder.text1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Remembered so that a result code 2 from that screen removes this
							// exact row.
							currentPos = position;
								Intent intent = new Intent();
								intent.setClass(Activity_Cashier_YingShou_Client.this, Activity_Cashier_SK_Client.class);
								intent.putExtra("name", "收款");
								intent.putExtra("from", "in");
								intent.putExtra("type", "1");
								intent.putExtra("userid", list.get(position).getCustomerid());
								intent.putExtra("username", list.get(position).getName());
								intent.putExtra("money", list.get(position).getAgencyprice());
								((Activity) context).startActivityForResult(intent, 2);
						}
					});
	    	   }
			}
			
		return convertView;
	}
	private EditText changeEditPop;
	private TextView savePop;
	private PopupWindow popupWindow;
	private void popupInit(){
		View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
		savePop = (TextView) popupView.findViewById(R.id.save);
		changeEditPop = (EditText) popupView.findViewById(R.id.minPrice);
		// Input is limited to digits and a dot.
		changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
		changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(changeEditPop, 2);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup. Focusable
		// lets its EditText take keyboard input.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		
		savePop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Saving needs either a typed value or an existing amount to fall back on.
				if(Utils.isEmpty(changeEditPop.getText().toString())&&Utils.isEmpty(yuancount)){
					DialogFactory.showToast(context, "请填写实际收款");
					return;
				}
				yuancount = Utils.isEmpty(changeEditPop.getText().toString())?yuancount:changeEditPop.getText().toString();
				double sum = 0.00;
				// Sums every checked row except the edited one. The new value is added only if the
				// edited row is already checked.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isCheck())
						if(currentPos!=i)
					     sum += Double.parseDouble(list.get(i).getMoney());
				}
				if(list.get(currentPos).isCheck())
					sum+=Double.parseDouble(yuancount);
				if(Double.parseDouble(shoumoney)<Utils.formatComma2BigDecimal(sum).doubleValue()){
					DialogFactory.showDialog(context, "已选金额不得大于收款金额");
		    		return;
				}
				list.get(currentPos).setMoney(yuancount);
				String endshou;
				// Here endshou holds the selected total and endsum the remainder, the reverse of
				// their use elsewhere in this screen. For example, with shoumoney 100, others 40
				// and a checked row set to 30, text3 shows 70.00 and text2 shows 30.00.
				if(list.get(currentPos).isCheck()) {
					yushoumoney = Double.parseDouble(shoumoney) - sum;
					endshou = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(sum));
				}
				else {
					yushoumoney = Double.parseDouble(shoumoney) - sum - Double.parseDouble(yuancount);
					endshou = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(sum + Double.parseDouble(yuancount)));
				}
				// Entering an amount also checks the row, so it counts toward the save.
				if(!list.get(currentPos).isCheck())
					list.get(currentPos).setCheck(true);
				String endsum = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(yushoumoney));

					if(Double.parseDouble(endshou)!=0) {
						text3.setVisibility(View.VISIBLE);
						text3.setText("本次已选:" + endshou + "元");
					}
					else
					text3.setVisibility(View.GONE);

				if(Double.parseDouble(endsum)!=0)
				   {text2.setVisibility(View.VISIBLE);
				   text2.setText("预收款:"+endsum+"元");}
				else
					text2.setVisibility(View.GONE);

				notifyDataSetChanged();
				Utils.hideInput(context, v);
				popupWindow.dismiss();
			}
		});
	}

}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent is ignored, even when the result code would otherwise remove a row.
		if (data == null) {
			return;
		}
		switch (requestCode) {
	 	 case 2:
	 		 if(resultCode == 2){
	 			// The row removed is the one whose payment button was last tapped, through
	 			// adapter.currentPos.
	 			list.remove(adapter.currentPos);
	 			adapter.notifyDataSetChanged();
	 		 }
			break;
	 	 default:
			break;
		}

	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared. Together these stop replies
        // from touching views after destroy.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();
    }
    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
        	// Every reply, whether success or failure, closes the loading dialog and stops the
        	// swipe spinner before it is handled.
        	DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 carries the raw JSON body. 404 stands for a failed request and shows the
                // network error toast.
                case 200:
                	listBackInfo(msg.obj.toString());
                    break;
                //请求失败
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				// In multi-select state, back returns to state "1" instead of closing. Checked
				// rows and their amounts stay in the list.
				if (adapter != null && adapter.getState().equals("2")) {
					save.setVisibility(View.GONE);
					imgSearch.setVisibility(View.VISIBLE);
					adapter.setState("1");
					adapter.notifyDataSetChanged();
				}else
					finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
