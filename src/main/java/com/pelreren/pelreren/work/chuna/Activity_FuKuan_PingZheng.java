/*
 * Runs a payment voucher screen with four tabs (not printed, printed, do not print, all), each a
 * Fragment_FuKuan_Pingzheng told which list to show through its "src" argument. Tapping a tab
 * label restyles the labels and asks FragmentTabAdapter for that tab's index, while a keyword
 * typed into the shared search bar is handed to whichever fragment is current. During setup the
 * screen also sends one HTTP request for the count of unprinted vouchers; the reply comes back as
 * a Message through handlerHolder into handlerMessage, which parses it and shows or hides the red
 * badge. onDestroy drops pending messages, flips ispay so late replies are ignored, and ends the
 * request.
 */
package com.pelreren.pelreren.work.chuna;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款凭证
 */
public class Activity_FuKuan_PingZheng extends BaseFragmentActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener
{

    private ImageView back, imgSearch;
    /**
     * point1 is the red badge beside the first tab; redPointInit fills it with the unprinted
     * count.
     */
    private TextView titleName,text1,point1,text2,text3,text4;
    private Fragment_Search_FileText fragSearch;
    private RequestParams params;
    /**
     * Filled in fragmentInit in tab order, so list index 0 to 3 matches text1 to text4 and the
     * indexes used in onClick.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    private LinearLayout layout;
    
    private XutilsHttpUtil xhu = null;
    /**
     * Created in initDate before the request is sent, because XutilsHttpUtil needs it to post the
     * reply back to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    
    /**
     * Checked by handlerMessage; onDestroy sets it to false so a reply arriving after the screen
     * is gone is not shown.
     */
    private boolean ispay = true;
    
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The same layout is inflated by Activity_JieKuan_All; this screen turns on the extra tabs
        // in initDate.
        view = inflater.inflate(R.layout.activity_product_tuiku_fragment, null);
    }
    
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 =  (TextView) view.findViewById(R.id.text1);
        point1 =(TextView) view.findViewById(R.id.point1);
        text2 =  (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 =(TextView) view.findViewById(R.id.text4);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        imgSearch.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text1.setOnClickListener(this);
        text4.setOnClickListener(this);
        // The search bar is built on the inflated root view, so this needs view to have been set
        // by setConvertView.
        fragSearch = new Fragment_Search_FileText(view, this);
        fragSearch.searchEditSettextHint("请输入凭证号、收款人或装订号");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1()
        {
            // Forwards the keyword to the visible tab; the cast holds because fragmentInit only
            // adds Fragment_FuKuan_Pingzheng instances, and fragmentAdapter exists only once
            // initDate has run.
            @Override
            public void getKW(String kw)
            {
                ((Fragment_FuKuan_Pingzheng)fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });
    }
    
    @Override
    protected void initDate() {
        // Must be created before getRedPointHttp, which hands it to XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
         this.getIntent().getExtras();
         titleName.setText("现金付款凭证");
         text1.setText("未打印");
         text2.setText("已打印");
         text3.setText("不打印");
         text4.setText("全部");
         layout.setVisibility(View.VISIBLE);
         // This screen needs all four tabs, so text3 and text4 are made visible here instead of
         // relying on the shared layout.
         text3.setVisibility(View.VISIBLE);
         text4.setVisibility(View.VISIBLE);
         //http请求，获取待打印凭证数量
         getRedPointHttp();
         
         // 初始化切换页面
         fragmentInit();
    }
    
    
    /**
     * 
     * 切换主页面fragment
     */
    private void fragmentInit()
    {
        // Tab index i carries src i+1; for example the text3 tab at index 2 gets "3".
        Bundle b1 = new Bundle();
        b1.putString("src", "1");
        Fragment_FuKuan_Pingzheng f1 = new Fragment_FuKuan_Pingzheng();
        f1.setArguments(b1);
        fragmentList.add(f1);
        
        Bundle b2 = new Bundle();
        b2.putString("src", "2");
        Fragment_FuKuan_Pingzheng f2 = new Fragment_FuKuan_Pingzheng();
        f2.setArguments(b2);
        fragmentList.add(f2);
        
        Bundle b3 = new Bundle();
        b3.putString("src", "3");
        Fragment_FuKuan_Pingzheng f3 = new Fragment_FuKuan_Pingzheng();
        f3.setArguments(b3);
        fragmentList.add(f3);
        
        Bundle b4 = new Bundle();
        b4.putString("src", "4");
        Fragment_FuKuan_Pingzheng f4 = new Fragment_FuKuan_Pingzheng();
        f4.setArguments(b4);
        fragmentList.add(f4);
        
        // Built after all four fragments are added, since the adapter receives the list; 0 selects
        // the first tab on start.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragmentList,
                R.id.tab_content,
                0); // 默认启动后选中第一个tab
    }
    
    @Override
    public void onClick(View paramView)
    {
    	// Identity comparison against the stored view references picks the action; a view not
    	// listed here does nothing.
    	if(paramView == back){
    		this.finish();
    	}
    	else if(paramView == imgSearch){
    		fragSearch.searchEditSettextHint("请输入凭证号、收款人或装订号");
    		fragSearch.getSearchLayout();
    	}
        else if(paramView == text1){
            defaultTitle(text1);
            // Labels are restyled first, then the adapter is asked for the tab at that index.
            fragmentAdapter.getFragment(0);
        }
        else if(paramView == text2){
            defaultTitle(text2);
            fragmentAdapter.getFragment(1);
        }
        else if(paramView == text3){
            defaultTitle(text3);
            fragmentAdapter.getFragment(2);
        }
        else if(paramView == text4){
            defaultTitle(text4);
            fragmentAdapter.getFragment(3);
        }

    }
    

    /**
     * 获取红点
     */
    public void getRedPointHttp()
    {
        // A new XutilsHttpUtil is made per call and kept in xhu so onDestroy can end it.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // rpString carries the account and action names, and together with strUrl and params goes
        // to xutilsHttp; the reply arrives later in handlerMessage.
        String rpString = "account=PINDAN_MOBILE_CLIENT&"
                          + "act=Find_BankCardInOutPrintCount&";
        String strUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(rpString, strUrl, params);
    }
    
    /**
     * 解析红点数量返回信息
     */
    private void redPointBackInfo(String json)
    {
        try
        {
            // Expects an object with "state", plus "msg" on failure or "data" holding a JSON
            // object encoded as a string.
            JSONObject bJsonObject = new JSONObject(json);
            
            // 获取返回状态码
            String backState = bJsonObject.getString("state");
            // Only the exact string "false" counts as failure; the message is toasted and the
            // badge is left as it was.
            if (backState.equals("false"))
            {
                String msg = bJsonObject.getString("msg");
                DialogFactory.showToast(Activity_FuKuan_PingZheng.this, msg);
                return;
            }
            
            // 获取返回信息
            String data = bJsonObject.getString("data");
            
            // data is read as a string, so it is parsed a second time to reach count_wdy.
            JSONObject dataJsonObject = new JSONObject(data);
            // 未打印的付款凭证数量
            String unprint = dataJsonObject.getString("count_wdy");
            // 现金未打印付款凭证数量
            redPointInit(unprint, point1);
        }
        catch (JSONException e)
        {
            // Any missing key or malformed JSON lands here; it is only printed and the badge stays
            // unchanged.
            System.out.println(e.toString());
        }
    }
    
    /**
     * 红点数量显示
     */
    private void redPointInit(String num, TextView p)
    {
        // Only the text "0" hides the badge; for example "3" makes it visible with the text 3.
        if (num.equals("0"))
        {
            p.setVisibility(View.GONE);
        }
        else
        {
            p.setVisibility(View.VISIBLE);
        }
        p.setText(num);
    }
    
    /**
     * 标题选中状态切换
     */
    private void defaultTitle(TextView text) {
        // All four labels go grey with the unselected background, then the given one is painted
        // blue, so exactly one looks selected.
        text1.setTextColor(this.getResources().getColor(R.color.grey_text));
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(this.getResources().getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(this.getResources().getColor(R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(this.getResources().getColor(R.color.grey_text));
        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select); 
        text.setTextColor(this.getResources().getColor(R.color.common_blue));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
    }
    
    @Override
    public void handlerMessage(Message msg)
    {
        if (ispay)
        {
            // The dialog is dismissed for every message, whatever its code.
            DialogFactory.dialogDismiss(Activity_FuKuan_PingZheng.this, dialog);
            // 404 means the request failed and shows the network toast; 200 carries the reply body
            // in obj; any other code only dismisses the dialog.
            switch (msg.what)
            {
                case 404:
                    DialogFactory.showToast(Activity_FuKuan_PingZheng.this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    redPointBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handlerHolder != null)
        {
            // Pending messages are removed so none reach handlerMessage after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
        {
            // Ends the request held in xhu; xhu stays null if getRedPointHttp never ran.
            xhu.httpFinish();
        }
    }
}
