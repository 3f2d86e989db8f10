package com.pelreren.pelreren.main.wenhua;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.UrlTools;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice centre (迅邮): a row of titles over one child fragment per kind of notice. The children
 * call getRedPoint() after marking something read, and changeRed() after an approval
 * ("1" = 审批 list, "2" = 支付 list). Argument "src" picks the first title shown.
 */
public class Fragment_Notice_List extends Fragment implements HandlerUtils.OnReceiveMessageListener {
    private static final String[] TITLES = {"迅邮", "通知", "审批", "支付", "报销", "订单"};
    private View view;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> points = new ArrayList<>();
    private List<TextView> titles = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendperson, container, false);
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(getContext(), handlerHolder);
            titleInit();
            getRedPoint();
        }
        return view;
    }

    private void titleInit() {
        LinearLayout header = (LinearLayout) view.findViewById(R.id.header_ll);
        for (int i = 0; i < TITLES.length; i++) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.layout_work_title, null);
            TextView text = (TextView) item.findViewById(R.id.titleText);
            TextView point = (TextView) item.findViewById(R.id.point);
            text.setText(TITLES[i]);
            point.setVisibility(View.GONE);
            final int pos = i;
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(pos);
                }
            });
            header.addView(item);
            titles.add(text);
            points.add(point);
        }
        fragments.add(child(new Fragment_Notice(), "type", "1"));
        fragments.add(child(new Fragment_Notice_TZ(), "type", ""));
        fragments.add(child(new Fragment_Notice_ZhiFu(), "type", "6"));
        fragments.add(child(new Fragment_Notice_ZhiFu(), "type", "7"));
        fragments.add(child(new Fragment_Expense_Circle(), "src", "notice"));
        fragments.add(child(new Fragment_My_Order(), "src", "notice"));
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
        titles.get(0).setTextColor(getResources().getColor(R.color.common_blue));
        String src = getArguments() == null ? null : getArguments().getString("src");
        if ("qingjia".equals(src) || "shensu".equals(src)) {
            select(1);
        } else if ("expense_ldsh".equals(src)) {
            select(4);
        }
    }

    private Fragment child(Fragment fragment, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void select(int pos) {
        if (pos == fragmentAdapter.getCurrentTab()) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTextColor(getResources().getColor(i == pos ? R.color.common_blue : R.color.grey_text));
        }
        fragmentAdapter.getFragment(pos);
    }

    /** Unread counts of the notice centre (act=Get_Count). */
    public void getRedPoint() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Count&", UrlTools.BASE_URL, params);
    }

    /** One item of the 审批 ("1") or 支付 ("2") list was handled: its title's count drops by one. */
    public void changeRed(String type) {
        TextView point = points.get(type.equals("1") ? 2 : 3);
        setPoint(point, Utils.sub(Utils.isEmpty(point.getText().toString()) ? "0" : point.getText().toString(), "1"));
    }

    private void setPoint(TextView point, String count) {
        if (Utils.isEmpty(count) || count.equals("0") || count.startsWith("-")) {
            point.setVisibility(View.GONE);
        } else {
            point.setText(count);
            point.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay || msg.what != 205) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.obj.toString());
            if (json.getString("state").equals("true")) {
                JSONObject data = new JSONObject(json.getString("data"));
                setPoint(points.get(4), data.optString("baoxiao_dpz"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ispay = false;
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
