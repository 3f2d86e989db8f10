/*
 * Lists nearby Bluetooth devices and lets the user pair or unpair one by tapping it. initDate
 * registers the discovery receiver, builds the list and its PrintAdapter over the same ArrayList,
 * then checks Bluetooth. If Bluetooth is off it asks the system to enable it and onActivityResult
 * starts discovery on approval; otherwise discovery starts at once with a loading dialog. The
 * receiver adds each found device to mBluetoothDevicesDatas and closes the dialog when discovery
 * finishes. Tapping a connected entry unbonds it; tapping any other entry unbonds every entry
 * marked connected and then bonds the tapped one.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Print;
import com.pelreren.pelreren.utils.DialogFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Activity_LanYaDaYin extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back;
    private TextView save, titleName,nodata;
    private LinearLayout lateLayout;
    private PrintAdapter adapter;
    private ListView listView;
    private BluetoothAdapter mBluetoothAdapter;
    private ArrayList<Entity_Print> mBluetoothDevicesDatas;
    /**
     * Request code used by both chechBluetooth and openBluetooth. onActivityResult acts only on
     * results with this code.
     */
    public static final int REQUEST_ENABLE_BT = 1;

    @Override
    public void onClick(View v) {
        if (v == back) {//返回
            finish();
        }else if (v == save && mBluetoothAdapter != null) {//刷新
            searchDevices();
            setViewStatus(true);
        }
    }
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_sale_slip, null);
    }

    @Override
    protected void findViewById() {
        back =(ImageView) findViewById(R.id.img_back);
        listView = (ListView)view.findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView)view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        lateLayout = (LinearLayout)view.findViewById(R.id.lateLayout);
        lateLayout.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        save.setText("刷新");
        titleName.setText("请选择蓝牙");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    protected void initDate() {
        // These strings are the values of BluetoothDevice.ACTION_FOUND and
        // BluetoothAdapter.ACTION_DISCOVERY_FINISHED, the two actions onReceive compares against.
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(lanYaDaYin, filter);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        listView = (ListView) findViewById(R.id.listView);
        mBluetoothDevicesDatas = new ArrayList<>();
        // The adapter keeps this same list instance, so every change to mBluetoothDevicesDatas
        // shows up after notifyDataSetChanged. The third argument is ignored by the constructor.
        adapter=new PrintAdapter(this,mBluetoothDevicesDatas,"");
        listView.setAdapter(adapter);
        chechBluetooth();
    }

    /**
     * 检查蓝牙是否可用
     */
    private void chechBluetooth() {
        // With no Bluetooth adapter nothing happens: no dialog is shown and no scan starts.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);//设定持续时间
               this. startActivityForResult(intent, REQUEST_ENABLE_BT);
            } else {
                searchDevices();
                setViewStatus(true);
            }
        }
    }

    /**
     * 显示或关闭搜索中的加载框
     *
     * @param visibility
     */
    private void setViewStatus(boolean visibility) {
        // The inherited dialog field is filled on true and dismissed on false, so each true call
        // should be matched by one false.
        if (visibility){
            dialog = DialogFactory.loadDialogBlack(this, "搜索中....");
        }else{
            DialogFactory.dialogDismiss(this, dialog);
        }
    }

    /**
     * 广播接收蓝牙设备
     */
    private final BroadcastReceiver lanYaDaYin = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // 当找到设备时
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Both branches hand the device to addBluetoothDevice, which applies its own
                // ordering based on bond state.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    addBluetoothDevice(device);
                } else {
                    addBluetoothDevice(device);
                }

                adapter.notifyDataSetChanged();
                // 当搜索完成
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // Discovery ending, whether or not anything was found, is what closes the loading
                // dialog.
                setViewStatus(false);
            }

        }

        // Drops any entry with the same address before adding, so repeated ACTION_FOUND broadcasts
        // for one device replace it rather than duplicate it. Bonded devices whose device class
        // equals 1664 go to the front; all others are appended.
        private void addBluetoothDevice(BluetoothDevice device) {
            for (int i = 0; i < mBluetoothDevicesDatas.size(); i++) {
                if (device.getAddress().equals(mBluetoothDevicesDatas.get(i).getAddress())) {
                    mBluetoothDevicesDatas.remove(i);
                }
            }
            // 已配对的打印机设备排在最前
            if (device.getBondState() == BluetoothDevice.BOND_BONDED &&
                    device.getBluetoothClass().getDeviceClass() == 1664) {
                mBluetoothDevicesDatas.add(0, new Entity_Print(device));
            } else {
                mBluetoothDevicesDatas.add(new Entity_Print(device));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // When the user approves enabling, discovery starts and the list is emptied. When the
          // user cancels, only the dialog is dismissed and no scan runs.
          if(resultCode==RESULT_OK&&requestCode==REQUEST_ENABLE_BT){
           Log.e("text","开启蓝牙");
                searchDevices();
                mBluetoothDevicesDatas.clear();
                adapter.notifyDataSetChanged();
          }else if(resultCode==RESULT_CANCELED&&requestCode==REQUEST_ENABLE_BT){
              Log.e("text","没有开启蓝牙");
              setViewStatus(false);
          }
      }

    /**
     * Sends the same enable request as chechBluetooth, so its result is handled by the same branch
     * in onActivityResult.
     */
    public void openBluetooth(){
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);//设定持续时间
        startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    public void closeBluetooth(){
        mBluetoothAdapter.disable();
    }

    /**
     * Clears the list and refreshes the view before starting discovery, so entries from an earlier
     * scan do not linger. Every caller reaches this only with a non-null mBluetoothAdapter.
     */
    public void searchDevices(){
            mBluetoothDevicesDatas.clear();
            adapter.notifyDataSetChanged();
                    mBluetoothAdapter.startDiscovery();
             }

        @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long id) {
                // Example: with entry 2 marked connected, tapping entry 4 first unbonds entry 2,
                // then bonds entry 4 and marks it connected.
                if(mBluetoothDevicesDatas.get(position).isConnect){
                removeBond(mBluetoothAdapter.getRemoteDevice(mBluetoothDevicesDatas.get(position).getAddress()),position);
                }else{
                    for(int i=0;i<mBluetoothDevicesDatas.size();i++){
                        if(mBluetoothDevicesDatas.get(i).isConnect){
                            removeBond(mBluetoothAdapter.getRemoteDevice(mBluetoothDevicesDatas.get(i).getAddress()),i);
                        }
                    }
                   setConnect(mBluetoothAdapter.getRemoteDevice(mBluetoothDevicesDatas.get(position).getAddress()),position);
                }
            }
    //连接

    private void setConnect(BluetoothDevice device,int position) {
            try {
                // createBond and removeBond are looked up by name through reflection. The flag is
                // set as soon as the call returns without throwing, not when pairing finishes. If
                // anything throws, the stack trace is printed and the flag stays as it was.
                Method method = BluetoothDevice.class.getMethod("createBond");
                method.invoke(device);
                mBluetoothDevicesDatas.get(position).setConnect(true);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    //取消

    public void removeBond(BluetoothDevice device,int position){
            try{
                Method m = BluetoothDevice.class.getMethod("removeBond");
                m.invoke(device);
                mBluetoothDevicesDatas.get(position).setConnect(false);
                adapter.notifyDataSetChanged();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Renders the activity's device list by reference. Each row shows the entry name and a
         * connected or not-connected label taken from isConnect.
         */
        class PrintAdapter extends BaseAdapter{

            private ArrayList<Entity_Print> mBluetoothDevicesDatas;
            private Context mContext;

            public PrintAdapter(Context ncontext, ArrayList<Entity_Print> devicesDatas,String isConnect){
                mBluetoothDevicesDatas=devicesDatas;
                mContext=ncontext;
            }

            @Override
            public int getCount() {
                return mBluetoothDevicesDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Inflates a fresh row on every call; convertView is not reused.
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sign, null);
                view.findViewById(R.id.icon);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView type = (TextView) view.findViewById(R.id.type);
                TextView time = (TextView) view.findViewById(R.id.state);
                ImageView img = (ImageView) view.findViewById(R.id.image1);
                // Hides the row's image and state views, leaving only the title and the connection
                // label visible.
                img.setVisibility(View.GONE);
                time.setVisibility(View.GONE);

                Entity_Print data = mBluetoothDevicesDatas.get(position);
                title.setText(data.name);
                title.setTextColor(getResources().getColor(R.color.grey_text));
                type.setTextColor(getResources().getColor(R.color.grey_text));
                type.setText(data.isConnect?"已连接":"未连接");
                return view;
            }
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initDate.
        if(lanYaDaYin!=null){
            unregisterReceiver(lanYaDaYin);
        }
    }
}
