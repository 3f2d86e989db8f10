/*
 * Shows one user's bill for a month as two switchable child tabs, once it has settled on a single
 * GeenDao_User_DaiFu record to hand them. initData runs findById, click and otherInit in that
 * order. otherInit reads the user and month from the arguments and then does one of three things:
 * it builds the tabs at once for "zidingyi", reuses the locally stored record for the current
 * month, or asks the server. Server replies are reshaped into list15 on a background thread, and
 * message 200 through handlerHolder brings control back to handlerMessage, where fragmentSetting
 * creates the tabs and the adapter that tab clicks need.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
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
 * Listens for clicks on its two tab titles and receives handlerHolder messages: code 200 is sent
 * only after list15 has been filled, and code 404 after a failed request.
 */
public class Fragment_Table_Cashier_User_ZhangDan extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    /**
     * Filled from the "data" argument; getUserid is used for the local lookups, while getId is
     * what gets posted to the server.
     */
    private Entity_User entity_user = null;
    private TextView text51, text52, text53;
    private Fragment_Search fragSearch;
    private Dialog dialog;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts empty so the equals checks in otherInit still work when there are no arguments at
     * all.
     */
    private String month = "";
    /**
     * Stays null until fragmentSetting runs, and onClick ignores clicks until then.
     */
    private FragmentTabAdapter fragmentAdapter = null;
    private Dialog_List dialog_list;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving later are dropped by handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Written on the executor thread or the OkHttp callback thread before message 200 is sent;
     * fragmentSetting only ever reads its first element.
     */
    private ArrayList<GeenDao_User_DaiFu> list15 = null;
    /**
     * Created in otherInit and used to keep the database lookups off the UI thread.
     */
    private ExecutorService executorService = null;

    @Override
    public View initView() {

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan, null);
        return view;
    }

    @Override
    public void initData() {
        // The order matters: click needs the views found here, and otherInit may call
        // fragmentSetting straight away.
        findById();
        click();
        otherInit();
    }

    public void findById() {
        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        // Only two tabs exist, so the third title is hidden and the first two are relabelled.
        text53.setVisibility(View.GONE);
        text51.setText("新增待付");
        text52.setText("已付款");

    }

    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);

        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {

            }
        });
    }

    /**
     * 设置默认标题颜色
     *
     * @param view
     */
    private void defaultTitle(TextView view) {
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        // Greys both titles first and then colours only the one that was passed in, so exactly one
        // title is highlighted.
        view.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (fragmentAdapter == null) {
            return;
        }
        if (v == text51) {
            defaultTitle(text51);
            // Index 0 is the Fragment_Table_Cashier_User_ZhangDan_1 added first in
            // fragmentSetting, and index 1 is the _2 fragment.
            fragmentAdapter.getFragment(0);
        } else if (v == text52) {
            defaultTitle(text52);
            fragmentAdapter.getFragment(1);
        }
    }

    public void otherInit() {
        // Must exist before any request is made, because both the cache path and the network
        // callbacks post through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_user = (Entity_User) bundle.getSerializable("data");
            month = bundle.getString("month");
        }
        // A custom month skips any summary lookup, so list15 stays null and neither child receives
        // "data2".
        if (month.equals("zidingyi")) {//自定义月份
            fragmentSetting();
        } else {
            //当前月份先从缓存中寻找数据
            if (month.equals(Utils.getCurrentTime_YM())) {
                // For the current month only, the local tables are checked on a worker thread
                // before falling back to the network.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        GeenDao_User_DaiFu muzhangbiao = new GeenDao_UserDaiFuUtils(getContext())
                                .getYongHuYueBiaoByIdAndMonth(entity_user.getUserid(), month);
                        GeenDao_User yonghu = new GeenDao_UserUtils(getContext()).queryMeiziById(Long.parseLong(entity_user.getUserid()));
                        if (muzhangbiao != null && yonghu != null) {
                            // The cache is used only when the formatted money_qimo equals the
                            // formatted arrearage and the arrearage is positive. For example, a
                            // stored money_qimo of 0 that matches an arrearage of 0 still goes to
                            // the network.
                            if (Utils.getStringByFolat(muzhangbiao.getMoney_qimo() + "").equals(Utils.getStringByFolat(yonghu.getMoney_arrearage())) && Float.parseFloat(yonghu.getMoney_arrearage()) > 0) {
                                list15 = new ArrayList<>();
                                list15.add(muzhangbiao);
                                Message message = handlerHolder.obtainMessage();
                                message.what = 200;
                                handlerHolder.sendMessage(message);
                            } else {
                                //从网络更新
                                getTitleChangeData();
                            }
                        } else {
                            //从网络更新
                            getTitleChangeData();
                        }


                    }
                });

            } else {
                // Any month other than the current one or "zidingyi" is always fetched from the
                // server.
                getTitleChangeData();
            }
        }


    }

    /**
     * Posts the company id, the user id and the month, and handles the reply asynchronously on an
     * OkHttp thread; nothing is returned to the caller.
     */
    public void getTitleChangeData() {

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("userid", entity_user.getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(),
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Userdfk02&",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The toast for a failed request is shown later by handlerMessage on the
                        // UI thread.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject json = new JSONObject(result);
                            String state = json.getString("state");
                            // When state is "false", only the server message is shown and no 200
                            // is sent, so the tabs are not built on this path.
                            if (state.equals("false")) {
                                final String msg = json.getString("msg");
                                // OkHttp callbacks run on a background thread, so the toast is
                                // posted to the UI thread, unless the screen has been left.
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(getActivity(), msg);
                                    }
                                });
                            } else {
                                JSONObject data = json.getJSONObject("data");
                                data.getString("hasdzd");
                                data.getString("money_qichunext");
                                //解析列表
                                Type type = new TypeToken<List<GeenDao_User_DaiFu>>() {
                                }.getType();
                                // The "detail" field holds a JSON array that is parsed straight
                                // into a list of GeenDao_User_DaiFu.
                                list15 = new Gson().fromJson(data.getString("detail"), type);
                                if (list15.size() != 0) {
                                    // Records that came back are stored locally before they are
                                    // reshaped below, so the stored copies keep their own months.
                                    new GeenDao_UserDaiFuUtils(getActivity()).insertMultMeizi(list15);
                                } else {
                                    //创建模拟的数据
                                    GeenDao_User_DaiFu muzhangbiao = new GeenDao_User_DaiFu();
                                    muzhangbiao.setFmonth(month);
                                    muzhangbiao.setMoney_qimo(0);
                                    muzhangbiao.setMoney_qichu(0);
                                    muzhangbiao.setComid(map.get("comid"));
                                    muzhangbiao.setMoney_fk_bank(0);
                                    muzhangbiao.setMoney_fk_check(0);
                                    muzhangbiao.setMoney_qichu_bak(0);

                                    list15.clear();
                                    list15.add(muzhangbiao);
                                }
                                //修改数据
                                if (list15.size() == 1) {
                                    GeenDao_User_DaiFu geenDao_yongHuYueZhangBiao = list15.get(0);
                                    if (Utils.getDifferMonth2(geenDao_yongHuYueZhangBiao.getFmonth(), month) > 0) {
                                        GeenDao_User_DaiFu muzhangbiao = new GeenDao_User_DaiFu();
                                        muzhangbiao.setFmonth(month);
                                        muzhangbiao.setMoney_qichu(geenDao_yongHuYueZhangBiao.getMoney_qichu());
                                        muzhangbiao.setMoney_qimo(geenDao_yongHuYueZhangBiao.getMoney_qichu());
                                        muzhangbiao.setComid(geenDao_yongHuYueZhangBiao.getComid());
                                        muzhangbiao.setMoney_fk_bank(0);
                                        muzhangbiao.setMoney_fk_check(0);
                                        muzhangbiao.setMoney_qichu_bak(0);

                                        list15.clear();
                                        list15.add(muzhangbiao);
                                    } else if (Utils.getDifferMonth2(geenDao_yongHuYueZhangBiao.getFmonth(), month) < 0) {
                                        GeenDao_User_DaiFu muzhangbiao = new GeenDao_User_DaiFu();
                                        muzhangbiao.setFmonth(month);
                                        muzhangbiao.setMoney_qimo(geenDao_yongHuYueZhangBiao.getMoney_qimo());
                                        muzhangbiao.setMoney_qichu(geenDao_yongHuYueZhangBiao.getMoney_qimo());
                                        muzhangbiao.setComid(geenDao_yongHuYueZhangBiao.getComid());
                                        muzhangbiao.setMoney_fk_bank(0);
                                        muzhangbiao.setMoney_fk_check(0);
                                        muzhangbiao.setMoney_qichu_bak(0);

                                        list15.clear();
                                        list15.add(muzhangbiao);
                                    }
                                } else if (list15.size() == 2) {
                                    // Two records are merged into one for the requested month, and
                                    // the payment fields are zeroed; lists of three or more
                                    // records are passed on unchanged.
                                    GeenDao_User_DaiFu muzhangbiao = new GeenDao_User_DaiFu();
                                    muzhangbiao.setFmonth(month);
                                    muzhangbiao.setComid(list15.get(0).getComid());
                                    for (int i = 0; i < list15.size(); i++) {
                                        GeenDao_User_DaiFu geenDao_yongHuYueZhangBiao = list15.get(i);
                                        // A record with a negative difference supplies money_qichu
                                        // from its money_qimo, and one with a positive difference
                                        // supplies money_qimo from its money_qichu. For example, a
                                        // negative record with money_qimo 100 and a positive
                                        // record with money_qichu 130 give 100 and 130; if both
                                        // records share a sign, one field is never set.
                                        if (Utils.getDifferMonth2(geenDao_yongHuYueZhangBiao.getFmonth(), month) < 0) {
                                            muzhangbiao.setMoney_qichu(geenDao_yongHuYueZhangBiao.getMoney_qimo());
                                        } else if (Utils.getDifferMonth2(geenDao_yongHuYueZhangBiao.getFmonth(), month) > 0) {
                                            muzhangbiao.setMoney_qimo(geenDao_yongHuYueZhangBiao.getMoney_qichu());
                                        }
                                    }
                                    muzhangbiao.setMoney_fk_bank(0);
                                    muzhangbiao.setMoney_fk_check(0);
                                    muzhangbiao.setMoney_qichu_bak(0);

                                    list15.clear();
                                    list15.add(muzhangbiao);

                                }
                                // The tabs are requested before saveUserDaiFu runs, so building
                                // the UI does not wait for that call.
                                Message message = handlerHolder.obtainMessage();
                                message.what = 200;
                                handlerHolder.sendMessage(message);
                                DataOrderAll_DataBase.getInstance(getContext()).saveUserDaiFu();
                            }
                        } catch (JSONException e) {
                            // A parse error is only printed and no message is sent, so the tabs
                            // stay unbuilt and clicks stay ignored.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops any queued 200 or 404 so they are not delivered after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after onDestroy are ignored.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    fragmentSetting();
                    break;

                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void fragmentSetting() {
        // Cleared first so that repeated calls do not pile up old child fragments.
        fragments.clear();
        Fragment_Table_Cashier_User_ZhangDan_1 mizhuzhangdan1 = new Fragment_Table_Cashier_User_ZhangDan_1();
        Bundle bundle1 = new Bundle();
        if (list15 != null) {
            if (list15.size() != 0) {
                // Both children receive the same first record as "data2" when one exists;
                // otherwise only the user and the month are passed.
                bundle1.putSerializable("data2", list15.get(0));
            }
        }
        bundle1.putSerializable("data", entity_user);
        bundle1.putString("month", month);
        // Only the first child receives a moneytype argument.
        bundle1.putString("moneytype", "3,5,8,9");
        mizhuzhangdan1.setArguments(bundle1);
        fragments.add(mizhuzhangdan1);

        Fragment_Table_Cashier_User_ZhangDan_2 mizhuzhangdan2 = new Fragment_Table_Cashier_User_ZhangDan_2();
        Bundle bundle2 = new Bundle();
        if (list15 != null) {
            if (list15.size() != 0) {
                bundle2.putSerializable("data2", list15.get(0));
            }
        }
        bundle2.putSerializable("data", entity_user);
        bundle2.putString("month", month);
        mizhuzhangdan2.setArguments(bundle2);
        fragments.add(mizhuzhangdan2);

        // Builds the adapter over the two fragments with R.id.tab_content as their container; from
        // this point onClick can switch between tabs.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }
}
