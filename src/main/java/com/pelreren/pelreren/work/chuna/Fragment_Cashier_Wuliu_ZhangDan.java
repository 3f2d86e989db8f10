/*
 * Shows one logistics account's statement for one month, split across three child tabs: 应收
 * (receivable), 收款 (collected) and 调账 (adjustment). `otherInit` reads the client and month from
 * the arguments and chooses one of three paths. It builds the tabs at once for a custom range,
 * reuses a locally cached current-month record, or posts a request and reduces the reply to one
 * row for the month. Whichever thread fills `list15` posts message 200, and `handlerMessage` then
 * calls `fragmentSetting`, which passes the first row to all three child fragments. The `ispay`
 * flag is cleared in `onDestroy` so that replies and messages arriving after destruction are
 * dropped.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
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
 * Listens for clicks on the three tab titles and receives handler messages posted by the worker
 * thread and the OkHttp callback.
 */
public class Fragment_Cashier_Wuliu_ZhangDan extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {


    private View view;

    /**
     * Title order matters: text51, text52 and text53 map to child indexes 0, 1 and 2 in
     * `fragments`.
     */
    private TextView text51, text52, text53;
    private LinearLayout wuLiaoYJLayout, typeLayout;//头部布局
    /**
     * Built in `click()` with an empty item listener, so picking an item changes nothing here.
     */
    private Dialog_List dialog_list;//侧划筛选栏目
    /**
     * Comes from argument "data"; its logistics id is the key for both the local lookups and the
     * server request.
     */
    private Entity_Client entity_client = null;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Replaced by argument "month"; compared against "zidingyi" and against the current year-month
     * to choose the load path.
     */
    private String month = "";
    private FragmentTabAdapter fragmentAdapter = null;  //fragment适配器
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * True while the fragment is alive; `onDestroy` sets it to false so late network replies and
     * queued messages are ignored.
     */
    private boolean ispay = true;
    /**
     * Statement rows for the account, written on a worker or OkHttp thread and read on the main
     * thread in `fragmentSetting` after message 200.
     */
    private ArrayList<GeenDao_Logistics_Monthdzd> list15 = null;
    /**
     * Runs the local database lookup off the calling thread; created in `otherInit`.
     */
    private ExecutorService executorService = null;
    private Fragment_Search fragSearch;//fragment查询
    private Dialog dialog;

    @Override
    public View initView() {
        // The inflated view is kept in a field because `findById` looks up the title views through
        // it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan, null);
        return view;
    }

    @Override
    public void initData() {
        // `findById` must run before `click` because `click` attaches listeners to the views it
        // finds, and `otherInit` runs last because it is what eventually builds `fragmentAdapter`.
        findById();
        click();
        otherInit();

    }

    public void findById() {

        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);

        text51.setText("应收");
        text52.setText("收款");
        text53.setText("调账");
    }

    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        // The dialog is created here, but the fragment never shows it.
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
            }
        });
    }

    /**
     * Greys all three titles and then colours the chosen one blue, so only the selected tab stays
     * highlighted.
     */
    private void defaultTitle(TextView textView) {
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text53.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        textView.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View view) {
        // Until statement data has loaded and `fragmentSetting` has built the adapter, title
        // clicks do nothing.
        if (fragmentAdapter == null) return;
        if (view == text51) {
            defaultTitle(text51);
            // The index passed here is the child's position in `fragments`, in the order
            // `fragmentSetting` adds them.
            fragmentAdapter.getFragment(0);
        } else if (view == text52) {
            defaultTitle(text52);
            fragmentAdapter.getFragment(1);
        } else if (view == text53) {
            defaultTitle(text53);
            fragmentAdapter.getFragment(2);
        }
    }

    public void otherInit() {
        // The handler holder must exist before any background work starts, because both the worker
        // and the OkHttp callback post to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_client = (Entity_Client) bundle.getSerializable("data");
            month = bundle.getString("month");
        }

        // A "zidingyi" (custom range) month builds the tabs straight away with no statement row,
        // so the children receive no "data2".
        if (month.equals("zidingyi")) {//用户没有对月份进行筛选，用自定义筛选用来区别
            fragmentSetting();
        } else if (month.equals(Utils.getCurrentTime_YM())) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    GeenDao_Logisitics_DzdUtils geenDao_logisitics_dzdUtils = new GeenDao_Logisitics_DzdUtils(getContext());
                    GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = geenDao_logisitics_dzdUtils.getWuLiuYueBiaoByMoneh(entity_client.getLogisticsid(), month);

                    GeenDao_LogisticsShuoMingUtils geenDao_clientMeiziUtils = new GeenDao_LogisticsShuoMingUtils(getContext());

                    GeenDao_LogisticsInfoShuoMing geenDao_logisticsInfoShuoMing = geenDao_clientMeiziUtils.queryMeiziById(Long.parseLong(entity_client.getLogisticsid()));
                    // The cache is used only when both records exist, both closing balances format
                    // to the same string, and the stored last closing balance is above zero. For
                    // example, 1250.5 against 1250.5 uses the cache, while 1250.5 against 0 or
                    // against 980 makes a request.
                    if (geenDao_logistics_monthdzd != null && geenDao_logisticsInfoShuoMing != null) {
                        String qimoStr = Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qimo() + "");
                        String lastQimoStr = Utils.getStringByFolat(geenDao_logisticsInfoShuoMing.getMoney_qimo_last() + "");

                        // `getMoney_qimo_last()` is a string here, parsed to a float for the
                        // positive check.
                        if (qimoStr.equals(lastQimoStr) && Float.parseFloat(geenDao_logisticsInfoShuoMing.getMoney_qimo_last()) > 0) {
                            list15 = new ArrayList<>();
                            list15.add(geenDao_logistics_monthdzd);
                            Message message1 = handlerHolder.obtainMessage();
                            message1.what = 200;
                            handlerHolder.sendMessage(message1);
                        } else {
                            // The fallback request is started from the worker thread; its reply
                            // arrives on an OkHttp thread either way.
                            getTitleChangeData();
                        }

                    } else {
                        getTitleChangeData();
                    }
                }
            });
        } else {
            // Months other than the current one and "zidingyi" always go to the server.
            getTitleChangeData();
        }
    }

    /**
     * Posts comid, logisticsid and fmonth, parses the "detail" array of the reply and reduces it
     * to one row for the requested month before signalling the main thread.
     */
    public void getTitleChangeData() {
        ArrayMap<String, String> data_map = new ArrayMap<>();
        data_map.put("comid", UserData.CompanyId(getContext()));
        data_map.put("logisticsid", entity_client.getLogisticsid());
        data_map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics02&",
                data_map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure becomes message 404, which shows a toast on the main
                        // thread; the tabs are not built.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String detailStr = response.body().string();
                        final Activity activity = getActivity();
                        // The body is read first; if the fragment has been destroyed or detached,
                        // the reply is then dropped without touching the UI.
                        if (!ispay || activity == null) return;

                        try {
                            final JSONObject persionObj = new JSONObject(detailStr);
                            // When the server reports state "false", its message is shown as a
                            // toast and no 200 is sent, so the tabs stay unbuilt.
                            if (persionObj.getString("state").equals("false")) {
                                final String string = persionObj.getString("msg");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(activity,
                                                string);
                                    }
                                });
                                return;
                            }
                            JSONObject data = persionObj.getJSONObject("data");

                            Type listType = new TypeToken<List<GeenDao_Logistics_Monthdzd>>() {
                            }.getType();
                            Gson gson = new Gson();
                            list15 = (ArrayList<GeenDao_Logistics_Monthdzd>) gson.fromJson(data.getString("detail"), listType);

                            // With an empty reply, a placeholder row for the requested month is
                            // used instead, with this company's id and every amount set to zero.
                            if (list15.size() != 0) {//不为0的时候插入本地数据库，优先查数据库
                                new GeenDao_Logisitics_DzdUtils(activity).insertMultMeizi(list15);
                            } else {
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = new GeenDao_Logistics_Monthdzd();
                                geenDao_logistics_monthdzd.setFmonth(month);
                                geenDao_logistics_monthdzd.setMoney_qimo(0);
                                geenDao_logistics_monthdzd.setMoney_qichu(0);
                                geenDao_logistics_monthdzd.setComid(data_map.get("comid"));
                                geenDao_logistics_monthdzd.setMoney_shou(0);
                                geenDao_logistics_monthdzd.setMoney_agencyprice(0);
                                geenDao_logistics_monthdzd.setMoney_tiaozhang(0);
                                geenDao_logistics_monthdzd.setMoney_shouxufei(0);
                                list15.clear();
                                list15.add(geenDao_logistics_monthdzd);
                            }

                            // For a single row, the sign of `Utils.getDifferMonth(row month,
                            // requested month)` chooses what is carried over, and a difference of
                            // zero keeps the row as it is.
                            if (list15.size() == 1) {
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = list15.get(0);

                                // A negative difference carries the row's opening balance into
                                // both opening and closing, with all movements zero. For example,
                                // qichu 800 gives a new row with qichu 800 and qimo 800.
                                if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) < 0) {
                                    GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd1 = new GeenDao_Logistics_Monthdzd();
                                    geenDao_logistics_monthdzd1.setFmonth(month);
                                    geenDao_logistics_monthdzd1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qichu());
                                    geenDao_logistics_monthdzd1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qichu());
                                    geenDao_logistics_monthdzd1.setComid(geenDao_logistics_monthdzd.getComid());
                                    geenDao_logistics_monthdzd1.setMoney_tiaozhang(0);
                                    geenDao_logistics_monthdzd1.setMoney_shou(0);
                                    geenDao_logistics_monthdzd1.setMoney_agencyprice(0);
                                    geenDao_logistics_monthdzd1.setMoney_shouxufei(0);
                                    list15.clear();
                                    list15.add(geenDao_logistics_monthdzd1);
                                } else if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) > 0) {
                                    GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd1 = new GeenDao_Logistics_Monthdzd();
                                    geenDao_logistics_monthdzd1.setFmonth(month);
                                    geenDao_logistics_monthdzd1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qimo());
                                    geenDao_logistics_monthdzd1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qimo());
                                    geenDao_logistics_monthdzd1.setComid(geenDao_logistics_monthdzd.getComid());
                                    geenDao_logistics_monthdzd1.setMoney_tiaozhang(0);
                                    geenDao_logistics_monthdzd1.setMoney_shou(0);
                                    geenDao_logistics_monthdzd1.setMoney_agencyprice(0);
                                    geenDao_logistics_monthdzd1.setMoney_shouxufei(0);
                                    list15.clear();
                                    list15.add(geenDao_logistics_monthdzd1);
                                }

                            } else if (list15.size() == 2) {

                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd1 = new GeenDao_Logistics_Monthdzd();
                                geenDao_logistics_monthdzd1.setFmonth(month);
                                for (int i = 0; i < list15.size(); i++) {
                                    GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = list15.get(i);
                                    if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) > 0) {
                                        geenDao_logistics_monthdzd1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qimo());
                                    } else if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) < 0) {
                                        geenDao_logistics_monthdzd1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qichu());
                                    }
                                }
                                geenDao_logistics_monthdzd1.setMoney_tiaozhang(0);
                                geenDao_logistics_monthdzd1.setMoney_shou(0);
                                geenDao_logistics_monthdzd1.setMoney_agencyprice(0);
                                geenDao_logistics_monthdzd1.setMoney_shouxufei(0);
                                list15.clear();
                                list15.add(geenDao_logistics_monthdzd1);

                            }

                            // Message 200 is sent only after `list15` holds its final contents,
                            // because the main thread reads it as soon as the message is handled.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                            DataOrderAll_DataBase.getInstance(activity).saveLogistics_Month();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 200 or 404 messages are removed so that `fragmentSetting` or a toast cannot run
        // on a destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are acted on only while `ispay` is true, which guards against a message that
        // arrives after `onDestroy`.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    // Builds the three child tabs from the row that is now in `list15`.
                    fragmentSetting();
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

    private void fragmentSetting() {

        // Cleared first so that a repeated call does not add a second set of children to the same
        // list.
        fragments.clear();

        Fragment_Cashier_WuLiu_ZhangDan_1 fragment_kuaiji_client_zhangdan_1 = new Fragment_Cashier_WuLiu_ZhangDan_1();
        Bundle bundle1 = new Bundle();
        // "data2" is left out when `list15` is null (the custom-range path) or empty, and the
        // child then gets only the client and the month.
        if (list15 != null && list15.size() != 0) {
            bundle1.putSerializable("data2", list15.get(0));
        }
        bundle1.putSerializable("data", entity_client);
        bundle1.putString("month", month);
        fragment_kuaiji_client_zhangdan_1.setArguments(bundle1);
        fragments.add(fragment_kuaiji_client_zhangdan_1);

        Fragment_Cashier_WuLiu_ZhangDan_2 fragment_kuaiji_client_zhangdan_2 = new Fragment_Cashier_WuLiu_ZhangDan_2();
        Bundle bundle2 = new Bundle();
        if (list15 != null && list15.size() != 0) {
            bundle2.putSerializable("data2", list15.get(0));
        }
        bundle2.putSerializable("data", entity_client);
        bundle2.putString("month", month);
        fragment_kuaiji_client_zhangdan_2.setArguments(bundle2);
        fragments.add(fragment_kuaiji_client_zhangdan_2);

        Fragment_Cashier_WuLiu_ZhangDan_3 fragment_kuaiji_client_zhangdan_3 = new Fragment_Cashier_WuLiu_ZhangDan_3();
        Bundle bundle3 = new Bundle();
        if (list15 != null && list15.size() != 0) {
            bundle3.putSerializable("data2", list15.get(0));
        }
        bundle3.putSerializable("data", entity_client);
        bundle3.putString("month", month);
        fragment_kuaiji_client_zhangdan_3.setArguments(bundle3);
        fragments.add(fragment_kuaiji_client_zhangdan_3);


        // Assigning the adapter is what enables title clicks in `onClick`; the children are placed
        // in the `R.id.tab_content` container.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }


}
