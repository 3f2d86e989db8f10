/*
 * Runs an attendance sign-in screen as a fragment. checkComLock parses the company's sign
 * locations from the stored company info, checkPermissionByState and checkGPS confirm location
 * access, and then the Baidu LocationClient created in setDingWei starts. Its callback picks the
 * first configured location whose range contains the fix and uploads a sign-in or sign-out through
 * commintSign; otherwise it offers a field sign-in in ActivityOutSign. After a successful upload,
 * or a result from that activity, getTodayList reloads the day's records into the list, where a
 * long press can delete any record but the first and last.
 */
package com.pelreren.pelreren.fileIndex;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchSignBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eone.E_SignAddress;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filesign.ActivityOutSign;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.salesmanager.LocationByState;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The view binding vb and the mContext, comid and userid values come from BaseFragment; the
 * fragment handles its own clicks.
 */
public class PatchSign extends BaseFragment<PatchSignBinding> implements View.OnClickListener{

    private Adapter adapter;
    private Dialog dialog;
    private Edialog edialog;
    private Db_User db_user;
    /**
     * Filled by the location callback and empty until the first fix arrives; they are sent with
     * the sign-in upload and passed to the field sign-in screen.
     */
    private String address = "", lat = "", lng = "";
    private List<E_SignAddress> signAddresses;      //公司签到位置集合
    /**
     * Left at its default of 0 when no location is in range, so the callback still reads the first
     * entry before it checks inOfWork.
     */
    private int signLocationListPos;        // 当前公司的签到位置索引
    private String mark = "";
    private boolean inOfWork = false;           // 是否在工作区域内
    private Dialog_List dialog_list;
    /**
     * Rebuilt from signString each time a field sign-in choice is shown, so old entries never pile
     * up.
     */
    private ArrayList<Edialog> dialoglist = new ArrayList<>();
    public LocationClient mLocationClient = null;
    private LocationByState myListener = new LocationByState();
    private String[] signString = {"外勤签到"};
    /**
     * Backing list of the adapter; getTodayList clears and refills this same object rather than
     * replacing it.
     */
    private ArrayList<E_SignAddress> list = new ArrayList<>();
    private String jsonToday = "";
    private String times = "";
    private String mtimens = "";

    @Override
    public void initView() {
        vb.refrelayout.setEnableLoadMore(false);
        vb.refrelayout.setEnableAutoLoadMore(false);
        vb.refrelayout.setEnableOverScrollDrag(false);
        vb.refrelayout.setEnableOverScrollBounce(false);
        // Pull-to-refresh asks the host activity to reload company data, which needs the host to
        // be an ActivityIndex or the cast fails.
        vb.refrelayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((ActivityIndex)getActivity()).getComById();
                // The refresh animation is ended at once and does not wait for the host's reload.
                vb.refrelayout.finishRefresh();
            }
        });
        ItemDecorationLast decoration = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy.setLayoutManager(layoutManager);
        // The adapter shares the list field, so later clear and addAll calls change what it shows.
        adapter = new Adapter(list);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.signText, this::onClick);
        dialog_list = new Dialog_List(mContext);
        // Only the first option name is ever put in signString; the second branch matches a name
        // that setDingWei does not add.
        dialog_list.setDialogSortListListener((pos, name) -> {
            if (name.equals("外勤签到")) {
                startActivityByLock();
            } else if (name.equals("出差签到")) {
                DialogFactory.showDialog(mContext,"正在完善中……");
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                Dialog_Center center = new Dialog_Center(mContext,"确定要删除吗?");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Checked only after the user confirms, so a long press on the first or
                        // last record still opens the dialog before it is refused; for a list of
                        // 5, positions 0 and 4 are kept and 1 to 3 can be deleted.
                        if (position == 0 || position == list.size() - 1) {
                            DialogFactory.showToast(mContext,"第一条和最后一条不能删除");
                        } else {
                            saveDetelList(position);
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
                return true;
            }
        });
    }


    @Override
    public void lazyLoadData()
    {

    }

    @Override
    public void initData() {
        // Loads the saved user and mark before setDingWei, because the location callback reads
        // db_user and the list requests send mark.
        db_user = SPUtils.getUserInFo(mContext);
        mark = SPUtils.getParam(mContext,"mark","");
        setDingWei();
        times = SPUtils.getParam(mContext,"mtimes","");
    }

    /**
     * Creates the location client and registers the callback; mLocationClient must exist before
     * checkGPS calls start on it.
     */
    public void setDingWei(){
        mLocationClient = new LocationClient(mContext);
        myListener.setmLocationClient(mLocationClient);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        myListener.setLinistingBackByLocationg((latitude, longitude, address1) -> {
            address = address1;
            lat = latitude+"";
            lng = longitude+"";
            // 依次判断各签到位置，当前位置在其范围内即在工作区域里；都不在范围内则进行外勤签到。
            for (int i = 0; i < signAddresses.size(); i++) {
                LatLng p1 = new LatLng(Double.parseDouble(signAddresses.get(i).getLat()), Double.parseDouble(signAddresses.get(i).getLng()));// 公司经纬度
                LatLng p2 = new LatLng(latitude, longitude);
                Double distance = DistanceUtil.getDistance(p1, p2);
                LogUtil.e("distance=====" + distance + "range======" + signAddresses.get(i).getRange());

                // The configured range is parsed as a number and compared with the distance to the
                // location; for example a range of "300" and a distance of 250.0 count as in
                // range, and the loop stops at the first match.
                if (Double.parseDouble(TextUtil.nullToFloat(signAddresses.get(i).getRange())) > distance) {
                    signLocationListPos = i;
                    inOfWork = true;
                    break;
                }
            }
            // The client is stopped after one fix, so each sign attempt needs a fresh start from
            // checkGPS.
            mLocationClient.stop();
            // Closes any loading dialog held in the field before commintSign opens a new one.
            DialogFactory.dialogDismiss(mContext,dialog);
            // 如果在工作范围之内即直接签到
            E_SignAddress sign = signAddresses.get(signLocationListPos);
            if (inOfWork) {
                String signAdress = sign.getAddress();

                // 当前时间与下班时间比较 是否在上班时间内
                try {
                    // Takes the second comma-separated part of the time setting and the second
                    // underscore-separated piece of that; for a value shaped "A,B_C" the compared
                    // time is C.
                    String[] split = sign.getTime().split(",");
                    String[] split1 = split[1].split("_");
                    long diff = DateUtil.getDiff2(DateUtil.getCurrentTime(), split1[1]); // 正数是签退（下班），负数是签到（上班）
                    if (diff > 0) {
                        signAdress = "下班";
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                // 获取当前时间并开始签到
                commintSign(signAdress,sign);
            }else if (db_user.getIsywy().equals("1")) {          //业务员有外勤,可以进行外勤签到
                dialoglist.clear();
                for (int i = 0; i < signString.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(signString[i]);
                    dialoglist.add(edialog);
                }
                dialog_list.dialogInit(dialoglist);
            } else {                                                         //非业务员，询问是否外勤签到
                Dialog_Center center = new Dialog_Center(mContext,"当前不在工作区域，是否选择外勤签到");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        startActivityByLock();
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (vb.signText == view) {
            DialogFactory.showDialog(mContext,"该功能正在完善中……");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时注销定位监听
        if (mLocationClient != null && myListener != null) {
            // Unregistering here stops the listener from calling into a destroyed fragment.
            mLocationClient.unRegisterLocationListener(myListener);
        }
    }

    /**
     * 检查定位权限
     */
    private void checkPermissionByState(){
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Location work only goes on when both coarse and fine location are granted.
        if(XXPermissions.isGranted(mContext,permissions)){
            checkGPS();
        }else{
            XXPermissions.with(mContext).permission(permissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> granted, boolean isAll) {
                    // A partial grant does nothing, so the user has to try again after granting
                    // the rest.
                    if(isAll){
                        checkGPS();
                    }
                }

                @Override
                public void onDenied(final List<String> denied, boolean doNotAskAgain) {
                    final Dialog_Center center = new Dialog_Center(mContext,"为了使用更加方便,请打开获取手机定位权限。");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Sends the user to the system permission page for the denied
                            // permissions, since the app cannot grant them itself.
                            XXPermissions.startPermissionActivity(mContext,denied);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
        }
    }

    private void checkGPS(){
        LocationManager locationManager
                = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Dialog_Center center = new Dialog_Center(mContext,"为了更好的为您服务，请您打开您的GPS位置信息!");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void cancel() {

                }
            });
        }else {
            // The Baidu map SDK is initialized with the application context just before the first
            // start of the client.
            SDKInitializer.initialize(mContext.getApplicationContext());
            mLocationClient.start();
        }
    }

    /**
     * 检查考勤设置是否完整，然后检查定位权限
     */
    private void checkComLock() {
        // The company's check string is a JSON array of sign locations, each holding coordinates,
        // a range, an address and a time setting.
        String result = SPUtils.getCompanyInFo(mContext).getCheck_str();
        if (TextUtil.isEmpty(result)) {
            DialogFactory.showDialog(mContext,"请在管理员中设置考勤设置。");

            return;
        }
        Type type = new TypeToken<List<E_SignAddress>>() {
        }.getType();
        signAddresses = new Gson().fromJson(result, type);
        // An empty array, like an empty string, stops here with a prompt to finish the attendance
        // setup.
        if (signAddresses.size() == 0) {
            DialogFactory.showDialog(mContext,"请在管理员中设置考勤设置。");
            return;
        }
        for (int i = 0; i < signAddresses.size(); i++) {
            // Any one location without a time setting stops the flow, because the location
            // callback splits that time to choose between sign-in and sign-out.
            if (TextUtil.isEmpty(signAddresses.get(i).getTime())) {
                DialogFactory.showDialog(mContext,"请在管理员中设置考勤设置-上下班时间。");
                return;
            }
        }
        checkPermissionByState();
    }

    /**
     * Passes the last known coordinates and address, which stay empty if no fix has arrived yet; a
     * result code of 20 from that screen triggers a list reload.
     */
    final void startActivityByLock() {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityOutSign.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("address", address);
        startActivityForResult(intent, 20);

    }

    /**
     * 上传签到数据
     */
    private void commintSign(String signAddress, E_SignAddress sign) {
        // The loading dialog is kept in the shared field so the success and error paths can close
        // it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("address", address);
        params.put("signaddress", signAddress);
        // Marks the record as a manual sign, matching the "0" case the adapter labels as manual.
        params.put("autotype", "0");
        params.put("deviceName", Utils.getPhoneModle(mContext) );
        params.put("position", "1");
        // Sends the device's current time, not the time of the location fix.
        params.put("time", DateUtil.getCurrentTime());//签到或者签退的具体时间
        RequestCenter.requestRecommand(HttpConstants.SIGNIN, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                Entity_Response e = (Entity_Response) result;
                if (e.getState().equals("true")) {
                    // The records are reloaded before the dialog closes, so the list shows the new
                    // sign without a manual refresh.
                    getTodayList();
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(mContext, e.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(mContext, dialog);
            }
        });
    }


    private void getTodayList() {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.GETRECORDBYUSERID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                Entity_Response e = (Entity_Response) result;
                if (e.getState().equals("true")) {
                    // Saves the company id joined with today's date, which initData reads back
                    // into times on the next start.
                    SPUtils.setParam(mContext,"mtimes",comid + DateUtil.getCurrentDate());
                    String str = (String) e.getData();
                    // The raw JSON is cached as well, so the stored copy matches what the list
                    // shows.
                    SPUtils.setParam(mContext, "signList", str);
                    Type type = new TypeToken<List<E_SignAddress>>() {
                    }.getType();
                    ArrayList<E_SignAddress> list1 = new Gson().fromJson(str, type);
                    list.clear();
                    list.addAll(list1);
                    // The list is passed back to the adapter after it was refilled in place, which
                    // makes the adapter redraw with the new rows.
                    adapter.setNewData(list);
                    vb.refrelayout.finishRefresh();
                } else {
                    // A null dialog is passed because this request opens no loading dialog of its
                    // own.
                    showFalseView(mContext, e.getMsg(), null);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(mContext, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the field sign-in screen with result code 20 reloads the list; the
        // GPS settings request with code 0 is ignored.
        if (requestCode == 20 && resultCode == 20) {
            getTodayList();
        }
    }

    private void saveDetelList(final int pos) {
        dialog = DialogFactory.loadDialogBlack(mContext,this.getString(R.string.isSaveing));
        // The record id is read before the request, and pos is captured at click time, so the row
        // removed on success is the one the user pressed as long as the list has not been reloaded
        // in between.
        String id = list.get(pos).getId();
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("id", id);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.DELETERECORD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                Entity_Response response = (Entity_Response) result;
                if (response.getState().equals("true")) {
                    // The row is removed locally only after the server reports success, so a
                    // failed delete leaves the list as it was.
                    list.remove(pos);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext,dialog);
                } else {
                    showFalseView(mContext, response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(mContext,dialog);
            }
        });
    }

    private void saveLocation(){

    }


    /**
     * Binds one sign record per row from the shared list field.
     */
    private class Adapter extends BaseQuickAdapter<E_SignAddress, BaseViewHolder> {

        public Adapter(List<E_SignAddress> data) {
            super(R.layout.adapter_sign, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, E_SignAddress item) {
            // The creation date is split on spaces and the part after the first space becomes the
            // row title; a value with no space makes split[1] throw.
            String[] split = item.getCreatedate().split(" ");
            String autotype = "";
            // Maps the numeric type codes 0 to 5 to display labels; any other code leaves the
            // label empty.
            if (item.getAutotype().equals("0")) {
                autotype = "手动";
            }else if (item.getAutotype().equals("1")) {
                autotype = "自动";
            }else if (item.getAutotype().equals("2")) {
                autotype = "隐身打开";
            }else if (item.getAutotype().equals("3")) {
                autotype = "隐身关闭";
            }else if (item.getAutotype().equals("4")) {
                autotype = "企业宝打开";
            }else if (item.getAutotype().equals("5")) {
                autotype = "企业宝关闭";
            }
            // Each row shows the sign label sent as signaddress in the state field and the located
            // address beneath it.
            helper.setText(R.id.title, split[1])
                    .setText(R.id.attach1,autotype)
                    .setGone(R.id.attach1,true)
                    .setText(R.id.state,item.getSignaddress())
                    .setText(R.id.attach, item.getAddress());
        }
    }
}
