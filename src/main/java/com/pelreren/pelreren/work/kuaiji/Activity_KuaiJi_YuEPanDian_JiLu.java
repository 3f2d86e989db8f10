package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.UrlTools;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额盘点记录: the past balance stock-takes of one bank card or cash account
 * (act Get_Bankcard_Pandian_History), 15 a page. Extras "cardid" and "bieming" (the account's
 * label, shown in the title).
 */
public class Activity_KuaiJi_YuEPanDian_JiLu extends BaseActivity implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {
    private static final int PAGE_SIZE = 15;
    private ImageView back;
    private TextView nodata, titleName;
    private PullRefreshAndLoadMoreListView listView;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private final List<JSONObject> list = new ArrayList<>();
    private String cardid = "";
    private int page = 1;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_company, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        findViewById(R.id.searchLayout).setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        String bieming = "";
        if (bundle != null) {
            cardid = bundle.getString("cardid", "");
            bieming = bundle.getString("bieming", "").replace("账户别名:", "");
        }
        titleName.setText(bieming + "盘点记录");
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        listView.setAdapter(adapter);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getListHttp();
    }

    private void getListHttp() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("maxid", page + "");
        params.addQueryStringParameter("fcount", PAGE_SIZE + "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Pandian_History&", UrlTools.BASE_URL, params);
    }

    private void httpBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            if (page == 1) {
                list.clear();
            }
            JSONArray rows = json.optJSONArray("data");
            int count = rows == null ? 0 : rows.length();
            for (int i = 0; i < count; i++) {
                list.add(rows.getJSONObject(i));
            }
            nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setOnCanLoadMore(count >= PAGE_SIZE);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
        listView.onLoadMoreComplete();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(Activity_KuaiJi_YuEPanDian_JiLu.this).inflate(R.layout.adapter_user, null);
            }
            JSONObject item = list.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.optString("createdate"));
            ((TextView) convertView.findViewById(R.id.titleRight)).setText(item.optString("leavemoney") + "元");
            ((TextView) convertView.findViewById(R.id.attach)).setText(item.optString("bak"));
            ((TextView) convertView.findViewById(R.id.attachRight)).setText(item.optString("createname"));
            return convertView;
        }
    };

    @Override
    public void onRefresh() {
        page = 1;
        getListHttp();
    }

    @Override
    public void onLoadMore() {
        page++;
        getListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        listView.onRefreshComplete();
        if (msg.what == 200) {
            httpBackInfo(msg.obj.toString());
        } else if (msg.what == 404) {
            if (page > 1) {
                page--;
            }
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }
}
