/*
 * Hosts two tabbed fragments listing shortage and warning items for either finished products or
 * materials, with a count badge over each tab header. fragmentInit reads the src extra, rewrites
 * it to chengpin for 0 and wuliao for anything else, sets the titles, requests the badge counts
 * and hands that src to both fragments. The count request replies through handlerMessage, and
 * redPointBackInfo picks the two count keys that match src. Tapping a header asks the tab adapter
 * for that index and restyles both headers.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_Product_QueHuo;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_Product_YuJing;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Store_RuKu_QueOrAlert extends FragmentActivity implements View.OnClickListener , HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView text1,text2,titleName,point1,point2;
    /**
     * Holds the raw extra until fragmentInit replaces it with chengpin or wuliao; getRedPointHttp
     * and redPointBackInfo compare against chengpin, so they depend on that rewrite having
     * happened.
     */
    private String src;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private RequestParams params;
    private XutilsHttpUtil xhu=null;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private Dialog dialog;
    //页面销毁后不再处理消息
    private boolean ispay=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_queoralert);
        /** 将Activity加入到BaseApplication集合中*/
        BaseApplication.getInstance().addActivity(this);
        //初始化
        findbyid();
        //点击事件
        click();
        //fragment初始化
        fragmentInit();

    }

    /**
     * 初始化id
     */
    private void findbyid() {
        back=(ImageView)findViewById(R.id.img_back);
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);

        titleName=(TextView)findViewById(R.id.titleName);
        point1=(TextView)findViewById(R.id.point1);
        point2=(TextView)findViewById(R.id.point2);

    }

    /**
     * 点击事件
     */
    private void click() {
        back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
    }

    /**
     * fragment初始化
     */
    private void fragmentInit() {
        // Created before getRedPointHttp, which passes it to XutilsHttpUtil so the reply reaches
        // handlerMessage.
        handlerHolder=new HandlerUtils.HandlerHolder(Activity_Store_RuKu_QueOrAlert.this);

        src=this.getIntent().getExtras().getString("src");
        // Only exactly 0 selects finished products; any other value selects materials.
        if(src.equals("0"))//成品
        {
            src="chengpin";
            titleName.setText("成品");
            text1.setText("成品缺货");
            text2.setText("成品预警");

        }else {//物料
            src="wuliao";
            titleName.setText("物料");
            text1.setText("物料缺货");
            text2.setText("物料预警");
        }
        // Called after src is rewritten, since it picks the endpoint by comparing src with
        // chengpin.
        getRedPointHttp();

        Bundle b1 = new Bundle();
        Fragment_CangGuan_Product_QueHuo fragment1 = new Fragment_CangGuan_Product_QueHuo();
        Fragment_CangGuan_Product_YuJing fragment2 = new Fragment_CangGuan_Product_YuJing();

        // Both fragments receive the same Bundle, so they see the same src.
        b1.putString("src", src);
        fragment1.setArguments(b1);
        fragment2.setArguments(b1);
        // 两个Fragment添加到集合中
        fragments.add(fragment1);
        fragments.add(fragment2);

        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
    }

    /**
     * 获取红点
     */
    public void getRedPointHttp() {
        xhu=new XutilsHttpUtil(this, handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Store_RuKu_QueOrAlert.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Store_RuKu_QueOrAlert.this));
        // Finished products use the Find_ChengPinCount action; any other src uses
        // Find_CaiGouCount.
        if(src.equals("chengpin"))
            xhu.xutilsHttp("account=CLIENT_ACCOUNT_ID&act=Find_ChengPinCount&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
        else
            xhu.xutilsHttp("account=CLIENT_ACCOUNT_ID&act=Find_CaiGouCount&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 网络成功返回信息
     */
    private void redPointBackInfo(String msg)
    {
        try {
            JSONObject json=new JSONObject(msg);
            String p5=json.getString("state");
            if(p5.equals("false"))
            {
                DialogFactory.showToast(this, json.getString("msg"));
            }else
            {
                String counts1,counts2;
                // The data field is read as a string and parsed again into an object.
                JSONObject data=new JSONObject(json.getString("data"));
                // cpqh and cpyj feed the finished-product badges, wlqh and wlyj the material ones;
                // the first key of each pair goes to point1, the second to point2.
                if(src.equals("chengpin"))
                {
                    counts1=data.getString("cpqh");
                    counts2=data.getString("cpyj");
                    redPointInit(counts1, point1);
                    redPointInit(counts2, point2);

                }else
                {
                    counts1=data.getString("wlqh");
                    counts2=data.getString("wlyj");
                    redPointInit(counts1, point1);
                    redPointInit(counts2, point2);

                }
            }
        } catch (JSONException e) {
            // A missing key or bad JSON only prints the error, leaving both badges as they were.
            System.out.println(e.toString());
        }
    }

    /**
     * 红点设置
     */
    private void redPointInit(String num,TextView tv)
    {
        // A count of exactly 0 hides the badge; any other string, such as 3, shows it with that
        // text, which is set in both cases.
        if(num.equals("0"))
            tv.setVisibility(View.GONE);
        else
            tv.setVisibility(View.VISIBLE);
        tv.setText(num);
    }


    /**
     * 背景切换
     */
    public void changeBackground(TextView current,TextView noCurrent) {
        // The first argument gets the selected background and blue text, the second the unselected
        // background and grey text.
        current.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        current.setTextColor(getResources().getColor(R.color.common_blue));
        noCurrent.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noCurrent.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if(v==back)
        {
            this.finish();
        }else if(v==text1)
        {
            // Asks the adapter for index 0 and then restyles the headers; the text2 branch does
            // the same for index 1.
            fragmentAdapter.getFragment(0);
            changeBackground(text1, text2);
        }else if(v==text2)
        {
            fragmentAdapter.getFragment(1);
            changeBackground(text2, text1);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    redPointBackInfo(msg.obj.toString());
                    break;
                // On network failure only a toast is shown; the badges keep their current state.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Clearing ispay after removing queued messages keeps a late reply from updating a
        // destroyed screen; httpFinish then stops the count request.
        ispay=false;
        if(xhu!=null)
            xhu.httpFinish();
    }
}
