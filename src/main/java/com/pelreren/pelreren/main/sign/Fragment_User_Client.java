/*
 * Builds the "my clients" screen: three top tabs, two of which reveal a row of three sub-tabs,
 * seven child client-list fragments driven by a FragmentTabAdapter, and an add-button menu of
 * client actions. initData finds the widgets, attaches listeners and builds the children, in that
 * order. Each tab or sub-tab click restyles the tabs and passes a fixed index from 0 to 6 to the
 * adapter. The receivables action posts a request, stores the returned customer ids in clientids
 * and reports back through handlerHolder as message 200 or 404. handlerMessage then opens the
 * receivables screen or shows a toast, and results from launched activities are forwarded to the
 * current child fragment.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Fragment_Audit_Client;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_Client_YingShou;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_AllFromDb;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_Hide;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_MyAddress;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so that handlerHolder, created in otherInit with this
 * fragment as its listener, can deliver request results to handlerMessage.
 */
public class Fragment_User_Client extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private RelativeLayout RelativeLayout01;
    private TextView titleName;
    private ImageView back, imgAdd;
    private TextView text1, text2, text3;  //顶部3个
    private LinearLayout layout2, layout1;

    private ImageView imgSearch;

    private TextView text21, text22, text23; //备案客户下  第2个 3个
    private TextView text11, text12, text13; //签到客户下  前三个

    /**
     * Copied from the "src" argument in otherInit and passed unchanged to every child fragment; it
     * stays null when the fragment has no arguments.
     */
    private String src;
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Child fragments in tab order. A fragment's position in this list is the index that onClick
     * passes to fragmentAdapter.getFragment, so adding or reordering entries means updating those
     * indexes too.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String type1 = "1";
    /**
     * Set only when src is "myclient", which is also the only case that makes imgAdd visible; the
     * hidden-clients and communication-frequency menu items read it.
     */
    private Entity_User entity;
    /**
     * Menu labels shown by the add button. itemClick in setListener chooses its action by
     * comparing the clicked name with these exact strings (one through contains), so a changed
     * label needs its matching branch changed as well.
     */
    private String[] kehuArray = {"查看隐藏客户", "查看我与客户的沟通频率", "查看客户应收款", "查看我的客户销量",
            "查看我的销售区域", "创建新客户"};


    @Override
    public View initView() {
        // The inflated root is kept in view because findViewById looks up every widget from it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_chengben_shengchan_hesuan, null);
        return view;
    }

    @Override
    public void initData() {
        // setListener and otherInit both use the widgets that findViewById assigns, so
        // findViewById has to run first.
        findViewById();
        setListener();
        otherInit();
    }

    protected void findViewById() {
        RelativeLayout01 = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);

        titleName = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);

        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);


        // On this screen the header bar is hidden and the third top tab is shown, whatever the
        // layout's defaults are.
        RelativeLayout01.setVisibility(View.GONE);
        text3.setVisibility(View.VISIBLE);

        text21 = (TextView) view.findViewById(R.id.text21);
        text22 = (TextView) view.findViewById(R.id.text22);
        text23 = (TextView) view.findViewById(R.id.text23);
        text11 = (TextView) view.findViewById(R.id.text11);
        text12 = (TextView) view.findViewById(R.id.text12);
        text13 = (TextView) view.findViewById(R.id.text13);
    }

    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        text1.setOnClickListener(this);
        text11.setOnClickListener(this);
        text12.setOnClickListener(this);
        text13.setOnClickListener(this);
        text2.setOnClickListener(this);
        text21.setOnClickListener(this);
        text22.setOnClickListener(this);
        text23.setOnClickListener(this);
        text3.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        text1.setText("已合作客户");
        text2.setText("潜在客户");
        text3.setText("附近客户");

        // The list dialog is created once here; each imgAdd click refills it with the kehuArray
        // items.
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Every branch except the receivables one starts a screen directly; receivables
                // first goes through the request in getClientByYwyid and only opens its screen
                // when the result arrives.
                if (name.equals("查看隐藏客户")) {
                    //隐藏的客户
                    Intent hide = new Intent(getContext(), Activity_Client_Hide.class);
                    hide.putExtra("data", entity);
                    hide.putExtra("src", "Fragment_Main_User");
                    startActivity(hide);
                } else if (name.contains("与客户的沟通频率")) {
                    Intent mingxi = new Intent(getContext(), Activity_CallTell_Info.class);
                    mingxi.putExtra("type", "4");
                    mingxi.putExtra("typename", entity.getUsername());
                    mingxi.putExtra("id", entity.getId());
                    startActivity(mingxi);
                } else if (name.equals("查看我的客户销量")) {
                    Intent yewuclient = new Intent();
                    yewuclient.setClass(getContext(), Activity_XiaoLiang_ClientHua.class);
                    yewuclient.putExtra("id", UserData.UserId(getContext()));
                    yewuclient.putExtra("name", UserData.UserName(getContext()));
                    startActivity(yewuclient);
                } else if (name.equals("查看客户应收款")) {
                    getClientByYwyid();
                } else if (name.equals("查看我的销售区域")) {
                    Intent yewu = new Intent(getContext(), Activity_MyAddress.class);
                    yewu.putExtra("src", "kan");
                    yewu.putExtra("id", Utils.Get_Data_From(getContext(), "user_info", "salearea"));
                    yewu.putExtra("yid", UserData.UserId(getContext()));
                    yewu.putExtra("ywyname", UserData.UserName(getContext()));
                    yewu.putExtra("type", "sheng");
                    // Started from this fragment, not its activity, with request code 1, so the
                    // result comes back to this fragment's onActivityResult, which forwards it to
                    // the visible child.
                    Fragment_User_Client.this.startActivityForResult(yewu, 1);
                } else if (name.equals("创建新客户")) {
                    Intent kehu = new Intent(getContext(), Activity_SaleMan_Client_Strange.class);
                    kehu.putExtra("isimg", "false");
                    kehu.putExtra("src", "2");
                    startActivity(kehu);
                }
            }
        });
    }

    protected void otherInit() {
        // Created before any request can run, because the callbacks in getClientByYwyid post every
        // result through handlerHolder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        imgSearch.setVisibility(View.VISIBLE);
        titleName.setText("我的客户");
        // Starts on the first top tab with its first sub-tab highlighted, which matches the child
        // at index 0.
        changeBackground(text1, text2, text3);
        change1Background(text11);
        Bundle bundle = getArguments();
        // With no arguments, src stays null and imgAdd keeps whatever visibility the layout gives
        // it.
        if (bundle != null) {
            src = bundle.getString("src");
            if (src.equals("myclient")) {
                imgAdd.setVisibility(View.VISIBLE);
                entity = (Entity_User) bundle.getSerializable("data");
            } else {
                imgAdd.setVisibility(View.GONE);
            }
        }
        // Clearing first keeps the list at exactly seven children if otherInit runs again, so the
        // fixed indexes in onClick stay valid.
        fragments.clear();
        fragmentInit();
    }

    private void fragmentInit() {
        // Indexes 0 to 2 belong to the first top tab and use leaveid "2"; indexes 3 to 5 belong to
        // the second and use leaveid "1". In each group the list fragment gets stateid "100" and
        // the two audit fragments get "0" and "3", in the same order as sub-tabs text11 to text13
        // and text21 to text23.
        Fragment_Sign_MyClient fragment_client = new Fragment_Sign_MyClient();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("ysyid", UserData.UserId(getContext()));
        bundle.putString("leaveid", "2");
        bundle.putString("stateid", "100");
        fragment_client.setArguments(bundle);
        fragments.add(fragment_client);
        Fragment_Audit_Client fragment_client1_0 = new Fragment_Audit_Client();
        Bundle b1 = new Bundle();
        b1.putString("src", src);
        b1.putString("ysyid", UserData.UserId(getContext()));
        b1.putString("leaveid", "2");
        b1.putString("stateid", "0");
        fragment_client1_0.setArguments(b1);
        fragments.add(fragment_client1_0);
        Fragment_Audit_Client fragment_client1_3 = new Fragment_Audit_Client();
        Bundle b2 = new Bundle();
        b2.putString("src", src);
        b2.putString("ysyid", UserData.UserId(getContext()));
        b2.putString("leaveid", "2");
        b2.putString("stateid", "3");
        fragment_client1_3.setArguments(b2);
        fragments.add(fragment_client1_3);
        Fragment_Sign_MyClient fragment_client2 = new Fragment_Sign_MyClient();
        Bundle b20 = new Bundle();
        b20.putString("src", src);
        b20.putString("ysyid", UserData.UserId(getContext()));
        b20.putString("leaveid", "1");
        b20.putString("stateid", "100");
        fragment_client2.setArguments(b20);
        fragments.add(fragment_client2);
        Fragment_Audit_Client fragment_client2_0 = new Fragment_Audit_Client();
        Bundle b21 = new Bundle();
        b21.putString("src", src);
        b21.putString("ysyid", UserData.UserId(getContext()));
        b21.putString("leaveid", "1");
        b21.putString("stateid", "0");
        fragment_client2_0.setArguments(b21);
        fragments.add(fragment_client2_0);
        Fragment_Audit_Client fragment_client2_3 = new Fragment_Audit_Client();
        Bundle b22 = new Bundle();
        b22.putString("src", src);
        b22.putString("ysyid", UserData.UserId(getContext()));
        b22.putString("leaveid", "1");
        b22.putString("stateid", "3");
        fragment_client2_3.setArguments(b22);
        fragments.add(fragment_client2_3);
        // Index 6 serves the third top tab; it gets no leaveid and has no sub-tab row.
        Fragment_Sign_MyClient_Round fragment_client3 = new Fragment_Sign_MyClient_Round();
        Bundle b40 = new Bundle();
        b40.putString("src", src);
        b40.putString("ysyid", UserData.UserId(getContext()));
        b40.putString("stateid", "100");
        fragment_client3.setArguments(b40);
        fragments.add(fragment_client3);
        // The adapter is given the finished list and the tab_content container, so all seven
        // children must be added before this line.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View v) {
        // Top-tab clicks also reset that tab's sub-tab row to its first entry. text1 therefore
        // shows index 0 and text2 shows index 3, the same children that text11 and text21 select.
        if (v == back) {
            getActivity().finish();
        } else if (v == text1) {
            changeBackground(text1, text2, text3);
            change1Background(text11);
            fragmentAdapter.getFragment(0);
        } else if (v == text11) {
            change1Background(text11);
            fragmentAdapter.getFragment(0);
        } else if (v == text12) {
            change1Background(text12);
            fragmentAdapter.getFragment(1);
        } else if (v == text13) {
            change1Background(text13);
            fragmentAdapter.getFragment(2);
        } else if (v == text2) {
            changeBackground(text2, text1, text3);
            change2Background(text21);
            fragmentAdapter.getFragment(3);
        } else if (v == text21) {
            change2Background(text21);
            fragmentAdapter.getFragment(3);
        } else if (v == text22) {
            change2Background(text22);
            fragmentAdapter.getFragment(4);
        } else if (v == text23) {
            change2Background(text23);
            fragmentAdapter.getFragment(5);
        } else if (v == text3) {
            changeBackground(text3, text1, text2);
            change3Background();
            fragmentAdapter.getFragment(6);
        } else if (v == imgSearch) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Client_AllFromDb.class);
            intent.putExtra("src", "wodekehu");
            intent.putExtra("yewuyuan", UserData.UserId(getContext()));
            startActivity(intent);
        } else if (v == imgAdd) {
            // listSelect is cleared before it is refilled so repeated taps do not pile up
            // duplicates; each tap builds six fresh Entity_Sign items from kehuArray.
            listSelect.clear();
            for (int i = 0; i < kehuArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(kehuArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);

        }
    }

    /**
     * Highlights the first argument and greys the other two; callers pass the clicked tab first,
     * for example changeBackground(text2, text1, text3) when potential clients is chosen.
     */
    public void changeBackground(TextView tx1, TextView tx2, TextView tx3) {
        tx1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        tx1.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
        tx2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        tx2.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        tx3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        tx3.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
    }

    /**
     * Shows the first sub-tab row and hides the second, greys all three of its tabs, then
     * highlights the one passed in, so the argument should be one of text11 to text13.
     */
    public void change1Background(TextView text) {
        //签到客户
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text11.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text12.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        text13.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text13.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
    }

    /**
     * The same pattern for the second row: layout2 is shown and layout1 hidden, and the argument
     * should be one of text21 to text23.
     */
    public void change2Background(TextView text) {
        //备案
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        text21.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text21.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        text22.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text22.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        text23.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text23.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
    }

    /**
     * The nearby tab has no sub-tabs, so both sub-tab rows are hidden.
     */
    public void change3Background() {
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
    }

    //查看客户应收款
    private void getClientByYwyid() {
        // The request sends the company id and the current user as the only salesperson id in
        // ywyids.
        ArrayMap<String, String> mapparam = new ArrayMap<>();
        mapparam.put("comid", UserData.CompanyId(getContext()));
        mapparam.put("ywyids", UserData.UserId(getContext()));
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&", mapparam,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // When state is "false", the server's msg is shown as a toast on the UI
                        // thread and no handler message is sent.
                        String res = response.body().string();
                        try {
                            final JSONObject jsonObject = new JSONObject(res);
                            String state = jsonObject.getString("state");
                            if (state.equals("false")) {
                                final String msg = jsonObject.getString("msg");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(getContext(), msg);
                                    }
                                });
                                return;
                            }
                            // Only the first element of data.detail is read. For example, detail
                            // [{"customerids":"7,9"}] sets clientids to "7,9", and an empty detail
                            // array sets it to "".
                            JSONObject jobj = jsonObject.getJSONObject("data");
                            JSONArray jarray = jobj.getJSONArray("detail");
                            if (jarray.length() != 0) {
                                JSONObject data = jarray.getJSONObject(0);
                                clientids = data.getString("customerids");
                            } else {
                                clientids = "";
                            }
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                            return;
                        }
                        // Reached only after parsing succeeded, so message 200 means clientids has
                        // been set for this request.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 200;
                        handlerHolder.sendMessage(message);
                    }
                });
    }

    /**
     * Written by the request callback before message 200 is sent, and read by StartIntentToMore
     * when that message is handled.
     */
    private String clientids;

    @Override
    public void handlerMessage(Message msg) {
        // Codes arrive only from getClientByYwyid: 200 continues to the receivables screen and 404
        // shows the internet_less string. Any other code is ignored.
        switch (msg.what) {
            case 200:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                StartIntentToMore();
                break;
            case 404:

                DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                break;
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with null data are not forwarded; otherwise the result goes to whichever child
        // the adapter currently shows, not necessarily the one that started the activity.
        if (data != null) fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }


    private Dialog_List dialog_list = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign = null;
    //	设置dialog
    private Dialog dialog = null;


    /**
     * clientids may be empty when the server returned no detail rows; the current user's id, name
     * and account identify the salesperson to the receivables screen.
     */
    private void StartIntentToMore() {
        //查看客户应收款跳转
        Intent mingxi = new Intent();
        mingxi.setClass(getContext(), Activity_KuaiJi_Client_YingShou.class);
        mingxi.putExtra("saleid", UserData.UserId(getContext()));
        mingxi.putExtra("salename", UserData.UserName(getContext()));
        mingxi.putExtra("clientids", clientids);
        mingxi.putExtra("mobile", UserData.UserAccount(getContext()));
        mingxi.putExtra("ftype", "my");
        startActivity(mingxi);
    }
}
