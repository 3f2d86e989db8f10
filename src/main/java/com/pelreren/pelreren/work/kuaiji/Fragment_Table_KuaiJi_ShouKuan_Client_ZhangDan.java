/*
 * Shows one client's account statement for a month as three child tabs, and gives each tab the
 * client, the month and one month-balance record. initData must run findById, click and otherInit
 * in that order, because the listeners and the loader use views and fields set by the earlier
 * steps. otherInit picks where the record comes from. The "zidingyi" month uses no record. The
 * current month uses the local database when its closing balance still matches the client's debt.
 * Otherwise the record comes from the server, whose reply is reduced to one record for the
 * requested month. Background work reports back through handlerHolder, with code 200 to build the
 * tabs or 404 to show a network toast, and the shared list15 is filled before the 200 message is
 * sent.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Fragment_Search;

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

/**
 * Hosts the statement tabs and receives messages from its own background work through
 * handlerMessage.
 */
public class Fragment_Table_KuaiJi_ShouKuan_Client_ZhangDan extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Client whose statement is shown; read from the "data" argument and passed unchanged to every
     * tab.
     */
    private Entity_Client entity_client = null;
    private View view;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Requested month from the "month" argument; the value "zidingyi" skips loading, and a match
     * with Utils.getCurrentTime_YM() allows the local cache to be used.
     */
    private String month="";
    /**
     * Stays null until fragmentSetting runs, so onClick ignores taps while data is loading or
     * after a failed load.
     */
    private FragmentTabAdapter fragmentAdapter=null;
    private TextView text51;
    private TextView text52;
    private TextView text53;
    private LinearLayout typeLayout,wuLiaoYJLayout;
    private Dialog dialog;
    private Dialog_List dialog_list;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after destruction no longer touch views or
     * resources.
     */
    private boolean ispay = true;
    /**
     * Month records for the requested month. A one- or two-element server reply is normalised to
     * exactly one record, and only the first element is passed to the tabs. It is written on
     * background threads before the 200 message that leads to it being read.
     */
    private ArrayList<GeenDao_KeHu_YueBiao> list15 = null;
    private Fragment_Search fragSearch;
    /**
     * Cached thread pool, used only for the current-month database check.
     */
    private ExecutorService executorService =null;
    @Override
    public View initView() {
        // Inflated without a parent; findById looks up the labels in this view, so it must be set
        // before initData runs.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan, null);
        return view;
    }

    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    public void findById() {
        text51= view.findViewById(R.id.text51);
        text52= view.findViewById(R.id.text52);
        text53= view.findViewById(R.id.text53);
        text51.setText("开单应收");
        text52.setText("收款");
        text53.setText("调账");

    }
    /**
     * Registers this fragment as the click listener for all three labels and creates the list
     * dialog.
     */
    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        dialog_list = new Dialog_List(this.getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sort, String id) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (fragmentAdapter == null) {
            return;
        }
        // The indices 0, 1 and 2 match the order in which fragmentSetting adds its three tabs.
        if (v == text51) {
            defaultTitle(text51);
            fragmentAdapter.getFragment(0);
        } else if (v == text52) {
            defaultTitle(text52);
            fragmentAdapter.getFragment(1);
        } else if (v == text53) {
            defaultTitle(text53);
            fragmentAdapter.getFragment(2);
        }
    }
    /**
     * Turns all three labels grey and then the chosen one blue, so exactly one label is
     * highlighted after each tap.
     */
    private void defaultTitle(TextView yinHangText) {
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text53.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        yinHangText.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }
    public void otherInit() {
        // The handler and the pool are created before any branch below can post to them or run
        // work on them.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        Bundle data = this.getArguments();
        if (data != null) {
            entity_client = (Entity_Client) data.getSerializable("data");
            month = data.getString("month");
        }
        // month must be non-null here. The "zidingyi" case builds the tabs at once with list15
        // still null, so no tab receives a "data2" argument.
        if (month.equals("zidingyi")) {
            fragmentSetting();
        } else if(month.equals(Utils.getCurrentTime_YM())){
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Use the locally cached month record if its closing balance still matches the client's debt
                    GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiaoUtils(getContext()).getKeHuYueBiaoByIdAndMonth(entity_client.getId(), month);
                    // The client id must be a numeric string for Long.parseLong to succeed.
                    GeenDao_Client geenDao_client = new GeenDao_ClientUtils(getContext()).queryMeiziById(Long.parseLong(entity_client.getId()));
                    if (geenDao_keHu_yueBiao!=null&&geenDao_client != null) {
                        // Both balances pass through Utils.getStringByFolat, so equality is judged
                        // on the formatted text rather than on raw floats. A debt of zero or less
                        // always forces a server fetch, even when the texts match.
                        if (Utils.getStringByFolat(""+geenDao_keHu_yueBiao.getMoney_qimo()).equals(Utils.getStringByFolat(""+geenDao_client.getDebt_balance())) &&  geenDao_client.getDebt_balance()>0) {
                            list15 = new ArrayList<>();
                            list15.add(geenDao_keHu_yueBiao);
                            // The 200 message leads handlerMessage to fragmentSetting, which reads
                            // the list15 just filled.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        } else {
                            getTitleChangeData();
                        }
                    }else {
                        getTitleChangeData();
                    }
                }
            });
        } else {
            getTitleChangeData();
        }

    }

    /**
     * Posts the company id, the client id and the month to the server. The reply is parsed in the
     * callback, which hands the outcome back through handlerHolder and never touches views
     * directly.
     */
    public void getTitleChangeData() {

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this.getContext()));
        map.put("customerid", entity_client.getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(this.getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure yields 404, which handlerMessage shows as a connectivity
                // toast.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String state = jsonObject.getString("state");
                    // A "false" state shows the server message on the UI thread and returns
                    // without sending a handler message. The tabs are then never built, and taps
                    // on the labels stay ignored.
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.showToast(activity, msg);
                                }
                            });
                        }
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Both values are discarded; if either key is missing, a JSONException is
                    // thrown and the load ends in the 404 path.
                    data.getString("hasdzd");
                    data.getString("money_qichunext");
                    Type listType = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {
                    }.getType();
                    Gson gson = new Gson();
                    list15 = gson.fromJson(data.getString("detail"), listType);
                    // A non-empty reply is stored locally as received. An empty reply is replaced
                    // by an all-zero record for the requested month, and that record is not
                    // stored.
                    if (list15.size() != 0) {
                        new GeenDao_KeHu_YueBiaoUtils(getActivity()).insertMultMeizi(list15);
                    } else {
                        GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                        geenDao_keHu_yueBiao.setFmonth(month);
                        geenDao_keHu_yueBiao.setMoney_qimo(0f);
                        geenDao_keHu_yueBiao.setMoney_qichu(0f);
                        geenDao_keHu_yueBiao.setComid(map.get("comid"));
                        geenDao_keHu_yueBiao.setMoney_huokuan(0f);
                        geenDao_keHu_yueBiao.setMoney_yingshou(0f);
                        geenDao_keHu_yueBiao.setMoney_huikuan(0f);
                        geenDao_keHu_yueBiao.setMoney_tiaozhang(0f);
                        geenDao_keHu_yueBiao.setMoney_chongdi(0f);
                        list15.clear();
                        list15.add(geenDao_keHu_yueBiao);
                    }
                    // Records from other months only carry balances; build an empty record for the requested month from them
                    if (list15.size() == 1) {
                        GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = list15.get(0);
                        // The sign of the month difference tells which side of the requested month
                        // the record lies on; a difference of zero keeps the record as it is. For
                        // example, a record with opening balance 80 and a negative difference
                        // becomes a record for the requested month with opening and closing
                        // balances of 80 and every flow set to zero.
                        long month1 = Utils.getDifferMonth(geenDao_keHu_yueBiao.getFmonth(), month);
                        if(month1 < 0){
                            GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao1 = new GeenDao_KeHu_YueBiao();
                            geenDao_keHu_yueBiao1.setFmonth(month);
                            geenDao_keHu_yueBiao1.setMoney_qimo(geenDao_keHu_yueBiao.getMoney_qichu());
                            geenDao_keHu_yueBiao1.setMoney_qichu(geenDao_keHu_yueBiao.getMoney_qichu());
                            geenDao_keHu_yueBiao1.setComid(geenDao_keHu_yueBiao.getComid());
                            geenDao_keHu_yueBiao1.setMoney_huokuan(0f);
                            geenDao_keHu_yueBiao1.setMoney_yingshou(0f);
                            geenDao_keHu_yueBiao1.setMoney_huikuan(0f);
                            geenDao_keHu_yueBiao1.setMoney_tiaozhang(0f);
                            geenDao_keHu_yueBiao1.setMoney_chongdi(0f);
                            list15.clear();
                            list15.add(geenDao_keHu_yueBiao1);
                        } else {
                            // A positive difference carries the record's closing balance forward
                            // instead, so a closing balance of 120 gives opening and closing
                            // balances of 120 for the requested month.
                            if(month1 > 0){
                                GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao1 = new GeenDao_KeHu_YueBiao();
                                geenDao_keHu_yueBiao1.setFmonth(month);
                                geenDao_keHu_yueBiao1.setMoney_qichu(geenDao_keHu_yueBiao.getMoney_qimo());
                                geenDao_keHu_yueBiao1.setMoney_qimo(geenDao_keHu_yueBiao.getMoney_qimo());
                                geenDao_keHu_yueBiao1.setComid(geenDao_keHu_yueBiao.getComid());
                                geenDao_keHu_yueBiao1.setMoney_huokuan(0f);
                                geenDao_keHu_yueBiao1.setMoney_yingshou(0f);
                                geenDao_keHu_yueBiao1.setMoney_huikuan(0f);
                                geenDao_keHu_yueBiao1.setMoney_tiaozhang(0f);
                                geenDao_keHu_yueBiao1.setMoney_chongdi(0f);
                                list15.clear();
                                list15.add(geenDao_keHu_yueBiao1);
                            }
                        }
                    } else if (list15.size() == 2) {
                        GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                        geenDao_keHu_yueBiao.setFmonth(month);

                        for (int i = 0; i < list15.size(); i++) {
                            GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao1 = list15.get(i);
                            long month1 = Utils.getDifferMonth(geenDao_keHu_yueBiao1.getFmonth(), month);
                            if(month1 > 0){
                                geenDao_keHu_yueBiao.setMoney_qichu(geenDao_keHu_yueBiao1.getMoney_qimo());
                            } else if(month1 < 0){
                                geenDao_keHu_yueBiao.setMoney_qimo(geenDao_keHu_yueBiao1.getMoney_qichu());
                            }
                        }
                        geenDao_keHu_yueBiao.setMoney_huokuan(0f);
                        geenDao_keHu_yueBiao.setMoney_yingshou(0f);
                        geenDao_keHu_yueBiao.setMoney_huikuan(0f);
                        geenDao_keHu_yueBiao.setMoney_tiaozhang(0f);
                        geenDao_keHu_yueBiao.setMoney_chongdi(0f);
                        list15.clear();
                        list15.add(geenDao_keHu_yueBiao);
                    }
                    // Sent only after list15 holds its final content for this load.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 200;
                    handlerHolder.sendMessage(message);
                    DataOrderAll_DataBase.getInstance(getContext()).saveKeHuBaoBiao();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }
    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            switch (message.what) {
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    fragmentSetting();
                    break;
            }
        }
    }

    /**
     * Rebuilds the three tabs from scratch, and clearing fragments first keeps a repeated call
     * from adding a second set. Each tab gets its own Bundle with the first record of list15 under
     * "data2" when one exists, the client under "data", and the month. The adapter is then created
     * on the tab_content container, starting at index 0.
     */
    private void fragmentSetting(){
        fragments.clear();
        Fragment_Table_KuaiJi_Client_ZhangDan_1 fragment_table_kuaiJi_client_zhangDan_1 = new Fragment_Table_KuaiJi_Client_ZhangDan_1();
        Bundle data1 = new Bundle();
        if( list15 != null &&  list15.size() != 0){
            data1.putSerializable("data2", list15.get(0));
        }
        data1.putSerializable("data", entity_client);
        data1.putString("month" ,month);
        fragment_table_kuaiJi_client_zhangDan_1.setArguments(data1);
        fragments.add(fragment_table_kuaiJi_client_zhangDan_1);



        Fragment_Table_KuaiJi_Client_ZhangDan_2 fragment_table_kuaiJi_client_zhangDan_2 = new Fragment_Table_KuaiJi_Client_ZhangDan_2();
        Bundle data2 = new Bundle();
        if( list15 != null &&  list15.size() != 0){
            data2.putSerializable("data2", list15.get(0));
        }
        data2.putSerializable("data", entity_client);
        data2.putString("month" ,month);
        fragment_table_kuaiJi_client_zhangDan_2.setArguments(data2);
        fragments.add(fragment_table_kuaiJi_client_zhangDan_2);


        Fragment_Table_KuaiJi_Client_ZhangDan_3 fragment_table_kuaiJi_client_zhangDan_3 = new Fragment_Table_KuaiJi_Client_ZhangDan_3();
        Bundle data3 = new Bundle();
        if( list15 != null &&  list15.size() != 0){
            data3.putSerializable("data2", list15.get(0));
        }
        data3.putSerializable("data", entity_client);
        data3.putString("month" ,month);
        fragment_table_kuaiJi_client_zhangDan_3.setArguments(data3);
        fragments.add(fragment_table_kuaiJi_client_zhangDan_3);

        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }
}
