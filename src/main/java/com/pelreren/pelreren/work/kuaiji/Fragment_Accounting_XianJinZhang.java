/*
 * Shows a bank card's cash ledger for one month in three tabs: bank statement, adjustments and
 * balance voucher. Each tab is a child fragment that receives the card, the month and, when one is
 * known, a single month summary row. Unless the month argument is "zidingyi", the tabs are built
 * only after a POST request returns. Its callback parses the summary rows, stores them locally,
 * reduces them to one row for the requested month and posts 200 to a handler, which builds the
 * tabs; a failure posts 404 for a toast. Tab clicks are ignored until the tabs exist, and handler
 * messages are ignored after onDestroy.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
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

//现金账：银行流水、调账、余额凭证
public class Fragment_Accounting_XianJinZhang extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Fragment_Search fragSearch;
    private TextView text51, text52, text53;
    private LinearLayout typeLayout;
    private View view;

    /**
     * Card passed in as the "data" argument. Its id is sent as bankcardid, and the card is passed
     * on to every tab.
     */
    private Entity_BankCard entity_bankCard = null;
    private LinearLayout wuLiaoYJLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Month taken from the arguments. It is sent as fmonth and becomes the month of any row built
     * in the callback.
     */
    private String month = "";
    /**
     * Null until fragmentSetting runs; onClick checks it so tab clicks are ignored before then.
     */
    private FragmentTabAdapter fragmentAdapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy, so messages that arrive later do not act on a destroyed fragment.
     */
    private boolean ispay = true;
    /**
     * Summary rows from the server, cut down in the callback so the tabs receive its first
     * element. It stays null when the request is skipped.
     */
    private ArrayList<GeenDao_BankLiuShui_YueBiao> list15 = null;

    private ExecutorService executorService = null;

    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan, null);

        return view;
    }

    /**
     * Finds the views first, because setting listeners and loading data both use them.
     */
    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    public void findById() {
        text51 = view.findViewById(R.id.text51);
        text52 = view.findViewById(R.id.text52);
        text53 = view.findViewById(R.id.text53);

        text51.setText("银行流水");
        text52.setText("调账");
        text53.setText("余额凭证");
    }

    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        // The list dialog's item callback does nothing.
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {

            }
        });
    }

    /**
     * Greys all three tab labels, then colours the chosen one blue. Backgrounds are left
     * unchanged.
     */
    private void defaultTitle(TextView t) {
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text53.setTextColor(getContext().getResources().getColor(R.color.grey_text));

        t.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View view) {
        if (fragmentAdapter == null) {
            return;
        }
        // Label order maps to adapter indexes 0, 1 and 2, matching the order in which
        // fragmentSetting adds the tabs.
        if (view == text51) {
            defaultTitle(text51);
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
        // The handler holder must exist before the request starts, because both network callbacks
        // post through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            entity_bankCard = (Entity_BankCard) arguments.getSerializable("data");
            month = arguments.getString("month");
        }
        // A "zidingyi" month builds the tabs at once with no summary row, because list15 is still
        // null.
        if (month.equals("zidingyi")) {
            fragmentSetting();
        } else {
            getTitleChangeData();
        }
    }

    public void getTitleChangeData() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", UserData.CompanyId(getContext()));
        arrayMap.put("bankcardid", entity_bankCard.getCardid());
        arrayMap.put("fmonth", month);
        // These callbacks run off the main thread, so results reach the views only through
        // handlerHolder or runOnUiThread.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard02&",
                arrayMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        final JSONObject jsonObject;
                        JSONObject data;
                        try {
                            jsonObject = new JSONObject(string);
                            // A state of "false" shows the server message if the fragment is still
                            // attached, then returns without posting. The tabs are then never
                            // built, and tab clicks stay ignored.
                            if (jsonObject.getString("state").equals("false")) {
                                String msg = jsonObject.getString("msg");
                                final FragmentActivity activity = getActivity();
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
                            data = jsonObject.getJSONObject("data");
                            Type listType = new TypeToken<List<GeenDao_BankLiuShui_YueBiao>>() {
                            }.getType();
                            list15 =  new Gson().fromJson(data.getString("detail"), listType);
                            // Returned rows are saved to the local month table before they are
                            // reduced. An empty reply is replaced by one all-zero row for the
                            // month and company, and that row is not saved.
                            if(list15.size()!=0){
                                new GeenDao_LiuShui_YueBiaoUtils(view.getContext()).insertMultMeizi(list15);
                            }else{
                                GeenDao_BankLiuShui_YueBiao g=new GeenDao_BankLiuShui_YueBiao();
                                g.setFmonth(month);
                                g.setMoney_qimo(0);
                                g.setMoney_qichu(0);
                                g.setComid(arrayMap.get("comid"));
                                g.setMoney_fu(0);
                                g.setMoney_shou(0);
                                g.setMoney_tiaozhang(0);
                                list15.clear();
                                list15.add(g);
                            }
                            // A single row becomes a row for the requested month with zero flows.
                            // If getDifferMonth of the row's month against the requested month is
                            // negative, both balances take the row's opening balance. If it is
                            // positive, both take the row's closing balance; at zero the row is
                            // kept as it is. For example, a positive row with closing 500 gives
                            // opening 500 and closing 500.
                            if(list15.size()==1){
                                GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = list15.get(0);
                                if(Utils.getDifferMonth(geenDao_bankLiuShui_yueBiao.getFmonth(),month)<0){
                                    GeenDao_BankLiuShui_YueBiao g=new GeenDao_BankLiuShui_YueBiao();
                                    g.setFmonth(month);
                                    g.setMoney_qimo(geenDao_bankLiuShui_yueBiao.getMoney_qichu());
                                    g.setMoney_qichu(geenDao_bankLiuShui_yueBiao.getMoney_qichu());
                                    g.setComid( geenDao_bankLiuShui_yueBiao.getComid());
                                    g.setMoney_fu(0);
                                    g.setMoney_shou(0);
                                    g.setMoney_tiaozhang(0);
                                    list15.clear();
                                    list15.add(g);
                                }else if(Utils.getDifferMonth(geenDao_bankLiuShui_yueBiao.getFmonth(),month)>0){
                                    GeenDao_BankLiuShui_YueBiao g=new GeenDao_BankLiuShui_YueBiao();
                                    g.setFmonth(month);
                                    g.setMoney_qichu(geenDao_bankLiuShui_yueBiao.getMoney_qimo());
                                    g.setMoney_qimo(geenDao_bankLiuShui_yueBiao.getMoney_qimo());
                                    g.setComid( geenDao_bankLiuShui_yueBiao.getComid());
                                    g.setMoney_fu(0);
                                    g.setMoney_shou(0);
                                    g.setMoney_tiaozhang(0);
                                    list15.clear();
                                    list15.add(g);
                                }
                            }else if(list15.size()==2){
                                GeenDao_BankLiuShui_YueBiao g=new GeenDao_BankLiuShui_YueBiao();
                                g.setFmonth(month);
                                for (int i=0; i<list15.size(); i++){
                                    GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = list15.get(i);
                                    if(Utils.getDifferMonth(geenDao_bankLiuShui_yueBiao.getFmonth(),month)>0){
                                        g.setMoney_qichu(geenDao_bankLiuShui_yueBiao.getMoney_qimo());
                                    }else if(Utils.getDifferMonth(geenDao_bankLiuShui_yueBiao.getFmonth(),month)<0){
                                        g.setMoney_qimo(geenDao_bankLiuShui_yueBiao.getMoney_qichu());
                                    }
                                }
                                g.setMoney_fu(0);
                                g.setMoney_shou(0);
                                g.setMoney_tiaozhang(0);
                                list15.clear();
                                list15.add(g);
                            }
                            // The 200 message is sent before saveLiuShui_Month runs on this
                            // callback thread, so the tabs may be built before that call finishes.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                            DataOrderAll_DataBase.getInstance(getContext()).saveLiuShui_Month();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops pending ones, and clearing ispay makes handlerMessage
        // ignore any that callbacks still in flight send later.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        // 200 builds the tabs; 404 shows the network-error string.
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
        // Clearing the list first keeps it at three tabs if this method runs more than once.
        fragments.clear();

        Fragment_Accounting_XianJinZhang_1 accounting_xianJinZhang_1 = new Fragment_Accounting_XianJinZhang_1();
        Bundle bundle = new Bundle();
        // Every tab gets the same arguments: data2 only when a summary row exists, plus the card
        // and the month.
        if(list15!=null &&list15.size()!=0){
            bundle.putSerializable("data2", list15.get(0));
        }
        bundle.putSerializable("data", entity_bankCard);
        bundle.putString("month", month);
        accounting_xianJinZhang_1.setArguments(bundle);
        fragments.add(accounting_xianJinZhang_1);

        Fragment_Accounting_XianJinZhang_2 accounting_xianJinZhang_2 = new Fragment_Accounting_XianJinZhang_2();
        Bundle bundle2 = new Bundle();
        if(list15!=null &&list15.size()!=0){
            bundle2.putSerializable("data2",list15.get(0));
        }
        bundle2.putSerializable("data", entity_bankCard);
        bundle2.putString("month", month);
        accounting_xianJinZhang_2.setArguments(bundle2);
        fragments.add(accounting_xianJinZhang_2);

        Fragment_Accounting_XianJinZhang_3 accounting_xianJinZhang_3 = new Fragment_Accounting_XianJinZhang_3();
        Bundle bundle3 = new Bundle();
        if(list15!=null &&list15.size()!=0){
            bundle3.putSerializable("data2", list15.get(0));
        }
        bundle3.putSerializable("data", entity_bankCard);
        bundle3.putString("month", month);
        accounting_xianJinZhang_3.setArguments(bundle3);
        fragments.add(accounting_xianJinZhang_3);
        // The adapter uses the child fragment manager and places the tabs into this fragment's
        // tab_content view.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }
}
