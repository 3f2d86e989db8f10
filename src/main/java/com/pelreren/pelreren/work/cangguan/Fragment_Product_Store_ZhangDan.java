/*
 * Shows one product's stock ledger for one month as three child tabs, after first working out a
 * single library record for that month. initData binds the three tab labels and their click
 * handling, then otherInit reads the "data" product entity and the "month" argument. Depending on
 * the month it builds the tabs at once, checks a local database record on a worker thread, or asks
 * the server through getTitleChangeData. Worker and network results land in list15 and reach
 * handlerMessage as code 200, which builds the tabs, or 404, which shows a network toast.
 * fragmentSetting then gives list15's first record to every tab, and onDestroy clears ispay so
 * late results are dropped.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductLibary_Utils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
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

public class Fragment_Product_Store_ZhangDan extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private TextView text51;
    private TextView text52;
    private TextView text53;

    private LinearLayout typeLayout;
    private LinearLayout wuLiaoYJLayout;

    private Fragment_Search fragSearch;
    /**
     * Product passed to every child tab as "data"; its product id keys both the local lookups and
     * the server request.
     */
    private Entity_Product_ExtendsGeen entity_product_extendsGeen = null;
    /**
     * Rebuilt by fragmentSetting in the order outbound list, inbound list, stocktake, which
     * matches the indices 0, 1 and 2 used in onClick.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Either the literal "zidingyi", a value compared with Utils.getCurrentTime_YM(), or any other
     * month sent to the server as fmonth.
     */
    private String month = "";
    /**
     * Stays null until fragmentSetting runs, and onClick ignores every tab click while it is null.
     */
    private FragmentTabAdapter fragmentAdapter = null;
    private Dialog_List dialog_list;
    /**
     * Receives codes 200 and 404 from the worker thread and the network callback and delivers them
     * to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Acts as an alive flag: true from creation, set false in onDestroy, and checked before every
     * toast and before the tabs are built.
     */
    private boolean ispay = true;
    /**
     * Month record shared between the background work and fragmentSetting. Only its first element
     * is handed to the tabs. It ends with one element, except when the server returns more than
     * two records, which are left as they came.
     */
    private ArrayList<GeenDao_ProductLibary> list15 = null;
    private ExecutorService executorService = null;
    private Dialog dialog;

    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan, null);
        return view;
    }

    @Override
    public void initData() {
        // findById must run before click because click registers listeners on the views it looks
        // up. otherInit runs last because it may start building tabs.
        findById();
        click();
        otherInit();
    }

    public void findById() {
        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        // Label order matches the tab indices: text51 opens tab 0, text52 tab 1 and text53 tab 2.
        text51.setText("出库");
        text52.setText("入库");
        text53.setText("盘点");
    }

    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
            }
        });
    }

    /**
     * Greys all three labels and then turns only the chosen one blue, so exactly one label is
     * highlighted after each click.
     */
    private void defaultTitle(TextView textView) {
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text53.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        textView.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        // A click that comes before the tabs have been built does nothing.
        if (fragmentAdapter == null) {
            return;
        }
        if (v == text51) {
            defaultTitle(text51);
            // Each label only asks the adapter for its tab index. The highlight is changed first,
            // by defaultTitle.
            fragmentAdapter.getFragment(0);
        } else if (v == text52) {
            defaultTitle(text52);
            fragmentAdapter.getFragment(1);
        } else if (v == text53) {
            defaultTitle(text53);
            fragmentAdapter.getFragment(2);
        }
    }

    public void otherInit() {
        // The handler and executor are created before any branch below, because both the worker
        // and the network callback post to handlerHolder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_product_extendsGeen = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
            month = bundle.getString("month");
        }
        // For "zidingyi" no record is fetched, so list15 stays null and the children get no
        // "data2".
        if (month.equals("zidingyi")) {
            fragmentSetting();
        } else if (month.equals(Utils.getCurrentTime_YM())) {
            // For the current month a local record is tried first, on a pooled thread, so the
            // database queries stay off the caller's thread.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    GeenDao_ProductLibary geenDao_productLibary = new GeenDao_ProductLibary_Utils(getContext())
                            .getProductYueBiaoByMoneh(entity_product_extendsGeen.getGeenDao_product().getId(), month);
                    GeenDao_Product geenDao_product = new GeenDao_ProductUtils(getContext()).queryMeiziById(Long.parseLong(entity_product_extendsGeen.getGeenDao_product().getId()));
                    // If either the library record for this month or the product row is missing
                    // locally, the server is asked instead.
                    if (geenDao_productLibary == null || geenDao_product == null) {
                        getTitleChangeData();
                    } else {
                        String count_qimo_productLibary = Utils.getStringByFolat("" + geenDao_productLibary.getCount_qimo());
                        String count_qimo_product = Utils.getStringByFolat("" + geenDao_product.getCount_qimo_last());
                        // The local record is used only when both counts match after formatting
                        // through Utils.getStringByFolat and the product's getCount_qimo_last is
                        // above zero. Otherwise the data is fetched again from the server.
                        if (count_qimo_productLibary.equals(count_qimo_product) && Float.parseFloat(geenDao_product.getCount_qimo_last()) > 0) {
                            list15 = new ArrayList<>();
                            list15.add(geenDao_productLibary);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        } else {
                            getTitleChangeData();
                        }
                    }
                }
            });
        } else {
            // Every month that is neither "zidingyi" nor the current month always goes to the
            // server.
            getTitleChangeData();
        }
    }


    public void getTitleChangeData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The request carries the company id, the product id and the requested month as fmonth.
        // The same map later supplies comid and productid for any records built locally.
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("productid", entity_product_extendsGeen.getGeenDao_product().getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Productlibrary02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure becomes code 404, which handlerMessage shows as the
                // internet_less string.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A "false" state shows the server's msg instead of building tabs. The toast
                    // is posted through runOnUiThread and only when the activity still exists and
                    // ispay is true.
                    if (jsonObject.getString("state").equals("false")) {
                        String msg = jsonObject.getString("msg");
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ispay) {
                                        DialogFactory.showToast(activity, msg);
                                    }
                                }
                            });
                        }
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_ProductLibary>>() {
                        }.getType();
                        // The detail array inside data is parsed into GeenDao_ProductLibary
                        // records and replaces list15.
                        list15 = new Gson().fromJson(jsonObject1.getString("detail"), type);
                        if (list15.size() != 0) {
                            // Only records that came from the server are stored locally. The zero
                            // placeholder built below is never inserted.
                            new GeenDao_ProductLibary_Utils(getActivity()).insertMultMeizi(list15);
                        } else {
                            // With no server records, a placeholder for the requested month is
                            // built with all its counts at zero, so the tabs still get a "data2"
                            // record.
                            GeenDao_ProductLibary geenDao_productLibary = new GeenDao_ProductLibary();
                            geenDao_productLibary.setFmonth(month);
                            geenDao_productLibary.setCount_qimo(0f);
                            geenDao_productLibary.setCount_qichu(0f);
                            geenDao_productLibary.setComid(map.get("comid"));
                            geenDao_productLibary.setCount_pandian(0f);
                            geenDao_productLibary.setCount_chu(0f);
                            geenDao_productLibary.setProductid(map.get("productid"));
                            list15.clear();
                            list15.add(geenDao_productLibary);
                        }
                        // A single record keeps its fields only when getDifferMonth reports
                        // neither a negative nor a positive difference. Otherwise it is replaced
                        // by a record for the requested month.
                        if (list15.size() == 1) {
                            GeenDao_ProductLibary geenDao_productLibary = list15.get(0);
                            // Negative difference: both counts of the new record take the old
                            // record's getCount_qichu. For example, qichu 20 gives qimo 20 and
                            // qichu 20, with pandian and chu at 0.
                            if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) < 0) {
                                GeenDao_ProductLibary geenDao_productLibary2 = new GeenDao_ProductLibary();
                                geenDao_productLibary2.setFmonth(month);
                                geenDao_productLibary2.setCount_qimo(geenDao_productLibary.getCount_qichu());
                                geenDao_productLibary2.setCount_qichu(geenDao_productLibary.getCount_qichu());
                                geenDao_productLibary2.setComid(geenDao_productLibary.getComid());
                                geenDao_productLibary2.setCount_pandian(0f);
                                geenDao_productLibary2.setCount_chu(0f);
                                geenDao_productLibary2.setProductid(map.get("productid"));
                                list15.clear();
                                list15.add(geenDao_productLibary2);
                            } else if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) > 0) {
                                GeenDao_ProductLibary geenDao_productLibary2 = new GeenDao_ProductLibary();
                                geenDao_productLibary2.setFmonth(month);
                                geenDao_productLibary2.setCount_qimo(geenDao_productLibary.getCount_qimo());
                                geenDao_productLibary2.setCount_qichu(geenDao_productLibary.getCount_qimo());
                                geenDao_productLibary2.setComid(geenDao_productLibary.getComid());
                                geenDao_productLibary2.setCount_pandian(0f);
                                geenDao_productLibary2.setCount_chu(0f);
                                geenDao_productLibary2.setProductid(map.get("productid"));
                                list15.clear();
                                list15.add(geenDao_productLibary2);
                            }
                        } else if (list15.size() == 2) {
                            GeenDao_ProductLibary geenDao_productLibary = new GeenDao_ProductLibary();
                            geenDao_productLibary.setFmonth(month);
                            for (int i = 0; i < list15.size(); i++) {
                                GeenDao_ProductLibary geenDao_productLibary2 = list15.get(i);
                                // The record with a positive difference supplies qichu from its
                                // qimo, and the one with a negative difference supplies qimo from
                                // its qichu. For example, qimo 30 and qichu 45 give qichu 30 and
                                // qimo 45. A record with no difference sets neither field.
                                if (Utils.getDifferMonth(geenDao_productLibary2.getFmonth(), month) > 0) {
                                    geenDao_productLibary.setCount_qichu(geenDao_productLibary2.getCount_qimo());
                                } else if (Utils.getDifferMonth(geenDao_productLibary2.getFmonth(), month) < 0) {
                                    geenDao_productLibary.setCount_qimo(geenDao_productLibary2.getCount_qichu());
                                }
                            }
                            geenDao_productLibary.setComid(map.get("comid"));
                            geenDao_productLibary.setCount_pandian(0f);
                            geenDao_productLibary.setCount_chu(0f);
                            geenDao_productLibary.setProductid(map.get("productid"));
                            list15.clear();
                            list15.add(geenDao_productLibary);
                        }
                        // Code 200 is queued before saveProductLibary runs on this thread, so the
                        // tabs can be built before that call returns.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 200;
                        handlerHolder.sendMessage(message);
                        DataOrderAll_DataBase.getInstance(getContext()).saveProductLibary();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. No message is sent, so the tabs are never
                    // built and every tab click stays ignored.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 200 and 404 messages are removed so handlerMessage does not act on a destroyed
        // fragment. ispay also covers messages that are posted after this point.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Both codes are ignored once onDestroy has cleared ispay.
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
        // Cleared first so that a repeated call replaces the three tabs instead of appending three
        // more.
        fragments.clear();
        Fragment_Product_Store_ZhangDan_1 fragment1 = new Fragment_Product_Store_ZhangDan_1();
        Bundle bundle1 = new Bundle();
        // "data2" is omitted when no record was found or fetched, as in the "zidingyi" case, so
        // the children must cope without it.
        if (list15 != null && list15.size() != 0) {
            bundle1.putSerializable("data2", list15.get(0));
        }
        bundle1.putSerializable("data", entity_product_extendsGeen);
        bundle1.putString("month", month);
        // Both list tabs share one class and are told apart only by ftype: "1" for the first tab
        // and "2" for the second.
        bundle1.putString("ftype", "1");
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        Fragment_Product_Store_ZhangDan_1 fragment2 = new Fragment_Product_Store_ZhangDan_1();
        Bundle bundle2 = new Bundle();
        if (list15 != null && list15.size() != 0) {
            bundle2.putSerializable("data2", list15.get(0));
        }
        bundle2.putSerializable("data", entity_product_extendsGeen);
        bundle2.putString("month", month);
        bundle2.putString("ftype", "2");
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        // The stocktake tab uses its own class and gets no ftype.
        Fragment_Product_Store_ZhangDan_3 fragment3 = new Fragment_Product_Store_ZhangDan_3();
        Bundle bundle3 = new Bundle();
        if (list15 != null && list15.size() != 0) {
            bundle3.putSerializable("data2", list15.get(0));
        }
        bundle3.putSerializable("data", entity_product_extendsGeen);
        bundle3.putString("month", month);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);
        // Creating the adapter is what lets onClick work. It hosts the children in
        // R.id.tab_content through the child fragment manager.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }
}
