package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.Activity_Main;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.main.user.Activity_security_MoShi;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_MyClientBy_GongSi extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private View view;
    private String kwStr = "";
    private RequestParams params;
    private XutilsHttpUtil xhu;
    private TextView nodata;
    private Adapter_Client_List adapter;
    private Dialog dialog;
    private String src = "";
    private String ftype = "";
    private String ywyid = "";
    private String orderUpdatetime = "";
    private String ywytype = "";
    private String ywyids = "";
    private String ishide = "0";
    //1从服务器加载，2从本地数据库加载
    private String loadtype = "1";
    private String orderid = "";
    private int loadIndex = 1;
    private int nextPage = 1;
    //自动刷新时间定时器状态，0关1开
    private int timestate = 0;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private boolean ispay = true;
    private boolean isstop = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private ArrayList<GeenDao_Commpany> list = new ArrayList<>();
    private ArrayList<GeenDao_Commpany> listTemp = new ArrayList<>();
    private String[] moreArray = {"配置用户网络环境", "设置不活跃公司", "设置等级", "设置模式", "查看用户信息"};
    private String[] moreArray2 = {"配置用户网络环境", "设置活跃公司", "设置等级", "设置模式", "查看用户信息"};
    private Dialog_List dialog_list = null;
    private int currentPos = 0;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private GeenDao_Time geenDao_Comtime = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Gson gson = null;
    //上次保存的公司数据更新时间
    private String comtime = "";
    private String password = "";
    private String userAccount = "";
    //公司活跃状态查询条件
    private String active = "1";
    private String loadtype2 = "";
    //用于刷新按钮多线程管理的线程池
    private ExecutorService executorService = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        //ListView控件
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        //无数据提示
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        //长按菜单对话框
        dialog_list = new Dialog_List(getContext());
        //长按选择后的监听器
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String item) {
                if (item.equals("配置用户网络环境")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_ClientAllBy_Company.class);
                    intent.putExtra("companyname", list.get(currentPos).getComshortname());
                    intent.putExtra("comid", list.get(currentPos).getId());
                    startActivity(intent);
                } else if (item.equals("设置不活跃公司")) {
                    changeSaveGongSi("", "0");
                } else if (item.equals("设置活跃公司")) {
                    changeSaveGongSi("", "1");
                } else if (item.equals("设置等级")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_GongSi_DengJi.class);
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("lv", list.get(currentPos).getLv());
                    startActivityForResult(intent, 3);
                } else if (item.equals("设置模式")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_security_MoShi.class);
                    intent.putExtra("comid", list.get(currentPos).getId());
                    intent.putExtra("pos", "" + currentPos);
                    startActivityForResult(intent, 2);
                } else if (item.equals("查看用户信息")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_ClientAllBy_ComSee.class);
                    intent.putExtra("companyname", list.get(currentPos).getComshortname());
                    intent.putExtra("comid", list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //根据当前自动刷新定时状态选择是否开始
                if (timestate == 0) {
                    executorService.execute(new Task1("1"));
                } else {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void getSearchHttp(String str) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        kwStr = str;
        loadtype = "1";
        getClientInfo(1);
    }

    public void getSearchHttpFromDb(String str) {
        if (!Utils.isEmpty(str)) {
            if (kwStr.length() > str.length()) {
                kwStr = str;
            }
        }
    }

    public void otherInit() {
        //消息处理器初始化
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_companyUtils = new GeenDao_CompanyUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        gson = new Gson();
        Bundle args = getArguments();
        if (args != null) {
            ftype = args.getString("ftype");
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            executorService.execute(new Task1("1"));
        }
    }

    private void getClientInfo( final int pageIndex) {
        loadIndex = pageIndex;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("kw", kwStr);
        //表示是否活跃公司
        map.put("active", active);
        map.put("maxid", "" + loadIndex);
        map.put("ischeck", "1");
        map.put("fcount", "15");
        //上次保存的公司更新时间
        map.put("updatetime", comtime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Company&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                httpBackInfo(result);
            }
        });
    }

    //获取公司信息成功回调
    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
                return;
            }
            JSONObject o = object.getJSONObject("data");
            //detail是获取的公司数据
            Type type = new TypeToken<List<GeenDao_Commpany>>() {
            }.getType();
            listTemp = new Gson().fromJson(o.getString("detail"), type);
            //插入此数据到数据库中
            geenDao_companyUtils.insertMultMeizi(listTemp);
            int count = o.getInt("count");
            int count_domino = o.getInt("count_domino");
            //非搜索状态
            if (Utils.isEmpty(kwStr)) {
                if (count > count_domino) {
                    loadtype = "1";
                    dataOrderAll_dataBase.companyInfoSave();
                } else {
                    //改为从本地数据库加载
                    loadtype = "2";
                    //保存获取公司到数据库的执行时间
                    saveClientTimer("1");
                    //从本地数据库读取当前页
                    listTemp = geenDao_companyUtils.queryDataByActive(active,nextPage,kwStr);
                }

            }else{
                //搜索状态
                loadtype = "1";
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //保存公司数据同步时间，type为1时同时记录最后一条数据的更新时间
    private void saveClientTimer(String type) {
        if (geenDao_Comtime == null) {
            geenDao_Comtime = new GeenDao_Time();
            geenDao_Comtime.setId(getResources().getString(R.string.companyid));
            geenDao_Comtime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_Comtime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {
            if (listTemp.size() != 0) {
                geenDao_Comtime.setTime_update(listTemp.get(listTemp.size() - 1).getUpdatetime());
            }
            geenDao_Comtime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_Comtime);
    }

    //保存公司等级或活跃状态
    private void changeSaveGongSi(String lv, String active) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isSaveing));
        final ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", list.get(currentPos).getId());
        map.put("username", UserData.UserName(getContext()));
        map.put("lv", lv);
        map.put("active", active);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_CompanyStateInfo&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("state").equals("false")) {
                        DialogFactory.showToast(getContext(), object.getString("msg"));
                        return;
                    }
                    if (!Utils.isEmpty(active) && !active.equals(list.get(currentPos).getActive())) {
                        geenDao_companyUtils.changActivite(list.get(currentPos).getId(),active);
                        list.remove(currentPos);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    if (!Utils.isEmpty(lv) && !lv.equals(list.get(currentPos).getLv())) {
                        list.get(currentPos).setLv(lv);
                        geenDao_companyUtils.changLv(list.get(currentPos).getId(),lv);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        //说明是第一次加载数据
        if (loadIndex == 1) {
            adapter = new Adapter_Client_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        //计算下一页页码
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        Dialog_Center dialogRight = new Dialog_Center(getContext(), "确定要进入该企业?");
        dialogRight.dialog();
        dialogRight.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                //读取当前账号并切换数据库后重新登录
                userAccount = Utils.Get_Data_From(getContext(), "user_info", "mobile");
                password = Utils.Get_Data_From(getContext(), "user_info", "password");
                DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase.setIsstop(false);
                dataOrderAll_dataBase.setuser_db_ywy();
                dataOrderAll_dataBase.changeData();
                System.gc();
                login2Http();
            }

            @Override
            public void cancel() {

            }
        });
        handlerHolder.removeCallbacksAndMessages(null);
    }

    //2：设置模式返回，3：设置等级返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            if (requestCode==2&&resultCode==2) {
                String pos = data.getStringExtra("pos");
                String safetype = data.getStringExtra("safetype");
                if (!safetype.equals("0")) {
                    list.get(Integer.parseInt(pos)).setCreatename_safetype(UserData.UserName(getContext()));
                    list.get(Integer.parseInt(pos)).setCreatedate_safetype(Utils.getCurrentTime());
                } else {
                    list.get(Integer.parseInt(pos)).setCreatename_safetype("");
                    list.get(Integer.parseInt(pos)).setCreatedate_safetype("");
                }
                list.get(Integer.parseInt(pos)).setSafetype(safetype);
                adapter.notifyDataSetChanged();
            } else if (requestCode==3&&resultCode==3) {
                currentPos = Integer.parseInt(data.getStringExtra("pos"));
                String stringExtra = data.getStringExtra("lv");
                changeSaveGongSi(stringExtra,"");
            }
        }
    }

    private void login2Http() {
        dialog = DialogFactory.loadDialogBlack(getContext(), "正在登录...");
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", list.get(currentPos).getId() + "");
        params.addQueryStringParameter("mobile", userAccount);
        params.addBodyParameter("userpwd", password);
        params.addQueryStringParameter("deviceid", Utils.getPhoneImei(getContext()));
        params.addQueryStringParameter("deviceName", Utils.getPhoneModle(getContext()));
        params.addQueryStringParameter("version", Utils.Version_Name(getContext()));
        params.addQueryStringParameter("system", Utils.getPhoneForAndroid(getContext()));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Login&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void login2BackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
                return;
            }
            String data = object.getString("data");
            UserData userData = new UserData(getContext());
            userData.dataToLocal(data);
            Utils.Set_Data_To_Save(getContext(), "user_info", "iskfz", "1");
            DataOrderAll_DataBase.getInstance(getContext());
            Utils.Set_Data_To_Save(getContext(), "user_info", "password", password);
            Intent intent = new Intent(getContext(), Activity_Main.class);
            startActivity(intent);
            BaseApplication.getInstance().exit();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        listSelect.clear();
        if (ftype.equals("1")) {
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
        } else if (ftype.equals("2")) {
            for (int i = 0; i < moreArray2.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray2[i]);
                listSelect.add(entity_sign);
            }
        }
        dialog_list.dialogInit(listSelect);
        return true;
    }

    @Override
    public void onLoadMore() {
        if (loadtype.equals("1")) {
            getClientInfo(nextPage);
        } else if (loadtype.equals("2")) {
            loadIndex = nextPage;
            executorService.execute(new Task1("2"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isstop = false;
    }

    @Override
    public void onDestroy() {
        HandlerUtils.HandlerHolder handlerHolder = this.handlerHolder;
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        isstop = false;
        ispay = false;
        super.onDestroy();
        XutilsHttpUtil xhu = this.xhu;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(final Message msg) {
        if (ispay) {
            listView.onLoadMoreComplete();
            switch (msg.what) {
                case 20:
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    login2BackInfo(msg.obj.toString());
                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    class Adapter_Client_List extends BaseAdapter {
        private BitmapUtils bitmapUtils;
        private Context context;
        private List<GeenDao_Commpany> list;

        public Adapter_Client_List(Context context, List<GeenDao_Commpany> list) {
            this.context = context;
            this.list = list;
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myclientby_gongsi, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getComshortname());
            if (!list.get(position).getHeadimg().equals(viewHolder.photo.getTag())) {
                bitmapUtils.display(viewHolder.photo, list.get(position).getHeadimg());
                viewHolder.photo.setTag(list.get(position).getHeadimg());
            }
            if (list.get(position).getLv().equals("0")){
                viewHolder.text1.setText("LEVEL: VIP");
            }else if (list.get(position).getLv().equals("1")){
                viewHolder.text1.setText("LEVEL: 低延时");
            }else if (list.get(position).getLv().equals("2")){
                viewHolder.text1.setText("LEVEL: 高延时");
            }else if(list.get(position).getLv().equals("3")){
                viewHolder.text1.setText("LEVEL: 极端");
            }
            viewHolder.text2.setText(list.get(position).getCompanyname());
            if (list.get(position).getSafetype().equals("0")){
                viewHolder.text3.setText("正常");
            }else if (list.get(position).getSafetype().equals("1")){
                viewHolder.text3.setText("安全");
            }else if (list.get(position).getSafetype().equals("2")){
                viewHolder.text3.setText("自毁");
            }
            viewHolder.text4.setText("活跃度:" + list.get(position).getActcount() + "\t\t" + "今天:" + list.get(position).getActcount1()
                    + "\t\t" + "昨天:" + list.get(position).getActcount2() + "\t\t" + "前天:" + list.get(position).getActcount3());
            if (!Utils.isEmpty(list.get(position).getCreatename_safetype()) && !Utils.isEmpty(list.get(position).getCreatedate_safetype())) {
                viewHolder.text5.setText("开启操作人:" + list.get(position).getCreatename_safetype() + "\t" + list.get(position).getCreatedate_safetype());
                viewHolder.text5.setVisibility(View.VISIBLE);
            }else{
                viewHolder.text5.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private ImageView photo;
        }
    }

    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    //辅助线程，用于进行耗时的操作（如读写操作）
    private class Task1 extends ThreadRun {
        //1表示是手动刷新，2加载更多
        private String type = "";

        public Task1(String type) {
            this.type = type;
        }

        @Override
        public void doSomeThing() {
            if (type.equals("1")) {
                GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.companyid)));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        comtime = geenDao_time.getTime_update();
                    } else {
                        comtime = "0";
                    }
                } else {
                    comtime = "0";
                }
                if (ftype.equals("1")) {
                    active = "1";
                } else {
                    active = "100";
                }
                //发送请求，下拉刷新，从第一页开始请求
                getClientInfo(1);
            } else if (type.equals("2")) {
                //表示是加载更多
                listTemp = geenDao_companyUtils.queryDataByActive(active,nextPage,kwStr);
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        }
    }
}
