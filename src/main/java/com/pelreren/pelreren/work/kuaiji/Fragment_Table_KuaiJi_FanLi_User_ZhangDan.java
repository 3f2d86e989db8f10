/*
 * Shows one user's monthly statement as three tabs: billed payable, receipts and payment
 * adjustments. initData wires the title views, then otherInit reads the user, month and ftype from
 * the arguments and chooses where the month's summary row comes from. That source is either a
 * local row checked against the user's stored balance or a server request whose reply is
 * normalised into a single row. Whichever path runs, it posts message 200 to the handler, and
 * handlerMessage then builds the three child fragments on the main thread, each receiving that row
 * as "data2".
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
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

public class Fragment_Table_KuaiJi_FanLi_User_ZhangDan extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root layout inflated in initView; findById looks up the title views inside it, so initView
     * must run before initData.
     */
    private View view;
    private Fragment_Search fragSearch;
    private LinearLayout typeLayout;
    private Dialog_List dialog_list;
    private TextView text51, text52, text53;
    /**
     * Stays null until otherInit reads the "data" argument; every path except "zidingyi"
     * dereferences it to get the user id.
     */
    private Entity_User entity_user = null;
    private LinearLayout wuLiaoYJLayout;
    private Dialog dialog;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Defaults to "" so the equals checks in otherInit have a non-null receiver when no arguments
     * are given.
     */
    private String month = "";
    private String ftype = "";
    /**
     * Remains null until fragmentSetting runs, and onClick ignores taps until then.
     */
    private FragmentTabAdapter fragmentAdapter = null;
    /**
     * Carries the result codes 200 (summary ready) and 404 (network failure) from worker and
     * callback threads back to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a message delivered after destruction does not build fragments
     * or show a toast.
     */
    private boolean ispay = true;
    /**
     * Holds the month summary; written on background threads before message 200 is sent, and read
     * on the main thread in fragmentSetting, where only element 0 is used.
     */
    private ArrayList<GeenDao_YongHu_YueBiao> list15 = null;

    private ExecutorService executorService = null;

    @Override
    public View initView() {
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
        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        text51.setText("开单应付");
        text52.setText("收款");
        text53.setText("付款调账");
    }

    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String level, String name) {

            }
        });
    }

    /**
     * Greys all three titles, then colours the chosen one blue, so exactly one tab looks selected
     * after any click.
     */
    private void defaultTitle(TextView textView) {
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text53.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        textView.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    /**
     * Maps each title to tab index 0, 1 or 2, the same order in which fragmentSetting adds the
     * child fragments.
     */
    @Override
    public void onClick(View v) {
        if (fragmentAdapter == null) {
            return;
        }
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
     * Three cases: "zidingyi" builds the tabs at once with list15 still null, so the children get
     * no "data2"; the current year-month tries the local row first; any other month always asks
     * the server.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_user = (Entity_User) bundle.getSerializable("data");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
        }

        if (month.equals("zidingyi")) {
            fragmentSetting();
        } else if (month.equals(Utils.getCurrentTime_YM())) {
            // The database reads run on the cached pool rather than the main thread; when they
            // miss, the network request is also started from this worker thread.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    GeenDao_YongHu_YueBiaoUtils utils = new GeenDao_YongHu_YueBiaoUtils(getContext());
                    GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao = utils.getYongHuYueBiaoByIdAndMonth(
                            entity_user.getUserid(), month);

                    GeenDao_UserUtils geenDao_userUtils = new GeenDao_UserUtils(getContext());
                    GeenDao_User yonghu = geenDao_userUtils.queryMeiziById(Long.parseLong(entity_user.getUserid()));

                    // A missing month row or a missing user record means the cache cannot be
                    // checked, so the server is asked instead.
                    if (geenDao_yongHu_yueBiao == null || yonghu == null) {//数据库没有这条数据
                        getTitleChangeData();
                    } else {
                        LogUtils.e(geenDao_yongHu_yueBiao.getMoney_qimo() + "---------" + yonghu.getMoney_balance_flcj()
                                + "==========" + (yonghu.getMoney_balance_flcj() > 0));

                        // The cached row is used only if its closing balance, formatted by
                        // Utils.getStringByFolat, matches the user's stored balance and that
                        // balance is positive. Example: a closing balance of 150.0 against a
                        // balance of 150.0 uses the cache, while a balance of 0 forces a refetch
                        // even though the two values match.
                        if (!Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qimo() + "").equals(Utils.getStringByFolat(yonghu.getMoney_balance_flcj() + ""))
                                || !(yonghu.getMoney_balance_flcj() > 0)) {
                            getTitleChangeData();
                        } else {
                            // A fresh one-element list is built so that fragmentSetting sees the
                            // same shape as after a server reply.
                            list15 = new ArrayList<>();
                            list15.add(geenDao_yongHu_yueBiao);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }
                    }
                }
            });
        } else {
            getTitleChangeData();
        }
    }

    /**
     * Posts company id, user id and month, parses the reply's "detail" array into list15, reduces
     * it to one row for this month, then sends 200. A transport failure sends 404, while a JSON
     * error only prints the stack trace and sends nothing.
     */
    public void getTitleChangeData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("userid", entity_user.getUserid());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User02&", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            // A "false" state shows the server's msg on the UI thread and returns
                            // without a handler message, so the tabs are not built; if the
                            // fragment is already detached there is no activity and nothing is
                            // shown.
                            if (jsonObject.getString("state").equals("false")) {
                                final String msg = jsonObject.getString("msg");
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(activity, msg);
                                    }
                                });
                                return;
                            }

                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            // The values are not kept, but getString throws JSONException when
                            // either key is absent, which ends parsing in the catch block.
                            jsonObject1.getString("hasdzd");
                            jsonObject1.getString("money_qichunext");
                            Type typeOfSrc = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {
                            }.getType();
                            list15 = new Gson().fromJson(jsonObject1.getString("detail"), typeOfSrc);

                            // Only the rows returned by the server are inserted into the database;
                            // the rows made up below stay in memory only.
                            if (list15.size() != 0) {
                                GeenDao_YongHu_YueBiaoUtils yonghuyuebiaoutils = new GeenDao_YongHu_YueBiaoUtils(getActivity());
                                yonghuyuebiaoutils.insertMultMeizi(list15);//存入数据库
                            } else {//返回的为空
                                // An empty detail array is replaced by one all-zero row for the
                                // requested month, so the single-row branch below still has
                                // something to work with.
                                GeenDao_YongHu_YueBiao yueBiao = new GeenDao_YongHu_YueBiao();
                                yueBiao.setFmonth(month);
                                yueBiao.setMoney_qimo(0.0F);//期末0
                                yueBiao.setMoney_qichu(0.0F);//期初0
                                yueBiao.setComid(map.get("comid"));
                                yueBiao.setMoney_huokuan(0.0F);//货款
                                yueBiao.setMoney_yingfu_flcj(0.0F);//开单应付
                                yueBiao.setMoney_fu(0.0F);//付款
                                yueBiao.setMoney_tiaozhang(0.0F);//调改
                                yueBiao.setMoney_chongdi(0.0F);//付款冲抵
                                yueBiao.setMoney_shou(0.0F);//收款
                                list15.clear();
                                list15.add(yueBiao);
                            }

                            // With one row, a nonzero month difference between that row and the
                            // requested month means the row belongs to another month. It is then
                            // replaced by a row for the requested month that carries the balance
                            // forward with all movement amounts at zero.
                            if (list15.size() == 1) {
                                GeenDao_YongHu_YueBiao yueBiao = list15.get(0);
                                // A negative difference takes the returned opening balance as both
                                // the opening and the closing balance. Example: a returned opening
                                // of 80.0 gives opening 80.0 and closing 80.0.
                                if (Utils.getDifferMonth(yueBiao.getFmonth(), month) < 0) {
                                    GeenDao_YongHu_YueBiao yueBiao2 = new GeenDao_YongHu_YueBiao();
                                    yueBiao2.setFmonth(month);
                                    yueBiao2.setMoney_qimo(yueBiao.getMoney_qichu());//期末为返回的期初
                                    yueBiao2.setMoney_qichu(yueBiao.getMoney_qichu());//期初为返回的期初
                                    yueBiao2.setComid(yueBiao.getComid());
                                    yueBiao2.setMoney_huokuan(0.0F);//货款
                                    yueBiao2.setMoney_yingfu_flcj(0.0F);//开单应付
                                    yueBiao2.setMoney_fu(0.0F);//付款
                                    yueBiao2.setMoney_tiaozhang(0.0F);//调改
                                    yueBiao2.setMoney_chongdi(0.0F);//付款冲抵
                                    yueBiao2.setMoney_shou(0.0F);//收款
                                    list15.clear();
                                    list15.add(yueBiao2);
                                } else if (Utils.getDifferMonth(yueBiao.getFmonth(), month) > 0) {
                                    GeenDao_YongHu_YueBiao yueBiao2 = new GeenDao_YongHu_YueBiao();
                                    yueBiao2.setFmonth(month);
                                    yueBiao2.setMoney_qichu(yueBiao.getMoney_qimo());//期初为返回的期末
                                    yueBiao2.setMoney_qimo(yueBiao.getMoney_qimo());//期末为返回的期末
                                    yueBiao2.setComid(yueBiao.getComid());
                                    yueBiao2.setMoney_huokuan(0.0F);//货款
                                    yueBiao2.setMoney_yingfu_flcj(0.0F);//开单应付
                                    yueBiao2.setMoney_fu(0.0F);//付款
                                    yueBiao2.setMoney_tiaozhang(0.0F);//调改
                                    yueBiao2.setMoney_chongdi(0.0F);//付款冲抵
                                    yueBiao2.setMoney_shou(0.0F);//收款
                                    list15.clear();
                                    list15.add(yueBiao2);
                                }
                            } else if (list15.size() == 2) {
                                GeenDao_YongHu_YueBiao yueBiao = new GeenDao_YongHu_YueBiao();//创建自定义的月报
                                yueBiao.setFmonth(Utils.getCurrentTime_YM());
                                for (int i = 0; i < list15.size(); i++) {
                                    GeenDao_YongHu_YueBiao yueBiao1 = list15.get(i);
                                    if (Utils.getDifferMonth(yueBiao1.getFmonth(), month) > 0) {//开始月份 期初
                                        yueBiao.setMoney_qichu(yueBiao1.getMoney_qimo());//期初为返回的期末
                                    } else if (Utils.getDifferMonth(yueBiao1.getFmonth(), month) < 0) {//结束月份 期末
                                        yueBiao.setMoney_qimo(yueBiao1.getMoney_qichu());//期末为返回的期初
                                    }
                                }
                                yueBiao.setMoney_huokuan(0.0F);//货款
                                yueBiao.setMoney_yingfu_flcj(0.0F);//开单应付
                                yueBiao.setMoney_fu(0.0F);//付款
                                yueBiao.setMoney_tiaozhang(0.0F);//调改
                                yueBiao.setMoney_chongdi(0.0F);//付款冲抵
                                yueBiao.setMoney_shou(0.0F);//收款
                                // After this branch list15 holds exactly one row whenever the
                                // reply had one or two rows, or was empty.
                                list15.clear();
                                list15.add(yueBiao);
                            }

                            DataOrderAll_DataBase.getInstance(getActivity()).saveKeHuBaoBiao();
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks and messages stops queued 200/404 messages from being handled
        // after destruction; ispay also guards any message that is posted later.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Runs on the main thread, so building fragments and showing toasts is done here rather
        // than in the worker or network threads.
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

    /**
     * Clears the list first so that repeated 200 messages rebuild three tabs instead of adding to
     * them. Each child receives the user, the month and list15's first row when one exists, and
     * only the first tab also gets ftype.
     */
    private void fragmentSetting() {
        fragments.clear();

        Fragment_Table_KuaiJi_FanLi_ZhangDan_1 fragment1 = new Fragment_Table_KuaiJi_FanLi_ZhangDan_1();
        Bundle bundle1 = new Bundle();
        if (list15 != null && list15.size() != 0)
            bundle1.putSerializable("data2", list15.get(0));
        bundle1.putSerializable("data", entity_user);
        bundle1.putString("month", month);
        bundle1.putString("ftype", ftype);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        Fragment_Table_KuaiJi_FanLi_ZhangDan_2 fragment2 = new Fragment_Table_KuaiJi_FanLi_ZhangDan_2();
        Bundle bundle2 = new Bundle();
        if (list15 != null && list15.size() != 0)
            bundle2.putSerializable("data2", list15.get(0));
        bundle2.putSerializable("data", entity_user);
        bundle2.putString("month", month);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        Fragment_Table_KuaiJi_FanLi_ZhangDan_3 fragment3 = new Fragment_Table_KuaiJi_FanLi_ZhangDan_3();
        Bundle bundle3 = new Bundle();
        if (list15 != null && list15.size() != 0)
            bundle3.putSerializable("data2", list15.get(0));
        bundle3.putSerializable("data", entity_user);
        bundle3.putString("month", month);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        // The adapter is created last; the 0 passed here goes with text51, index 0 in onClick, and
        // creating it is what makes the title clicks work.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }
}
