/*
 * Shows one product or material change request for review and lets the reviewer approve or reject
 * it. initDate reads the intent extras, then starts two requests: one for the product details and
 * one for its edit log. Their replies come back through handlerMessage, which passes each reply to
 * the parser chosen by the message code. The details parser fills a read-only form and hides
 * sections whose fields did not change. The log parser fills an embedded list. Approving or
 * rejecting sends a third request, and a successful reply closes the screen with a result.
 */
package com.pelreren.pelreren.work.chanpinguanli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** * 产品审核 */
public class Activity_Product_Audit extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Created by the first successful log reply and reused after that, so later replies only call
     * notifyDataSetChanged on it.
     */
    private Adapter_Pro_Log adapter;
    /**
     * Section containers whose visibility depends on the intent extras or on the per-field change
     * flags in the details reply; layout7 is the entry that opens the full edit log.
     */
    private LinearLayout zengsongLayout, layout5, layout1, layout2, layout3, layout4, caigouLayout, cunhuoLayout, guigeLayout, unitLayout, shuxingLayout,layout7;
    private CheckBox zengSongYiBox, zengSongLeiBox;
    private EditText editSale1, editSale2;
    private EditText name, minUnit, unitEdit, size, detail1, detail2;
    private EditText editCg1, editCg2, editCh1, editCh2;
    private TextView maxUnit, kucun, textChUnit;
    private TextView tongGuoText, boHuiText;
    private TextView zengSongYiCount1, zengSongYiCount2, zengSongLeiCount1, zengSongLeiCount2;
    private TextView savePop, txt_guige, categoryText, seriesText, propertyText, titleName;;
    private EditText popCount1, popCount2;
    private ListViewForScrollView listView;
    /**
     * Request helper that is replaced by each request method; setAudit reuses whichever instance
     * the last request left here, so initDate must have run before a button can submit.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params = null;
    /**
     * Page cursor sent as maxid in the log request; it starts at 1 and this class never changes
     * it.
     */
    private boolean flag = false;
    private int nextpage = 1;
    /**
     * list holds only the latest log reply, while listall collects every reply and is the list the
     * adapter shows.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>(), listall = new ArrayList<>();
    /**
     * Parsed product details, null until the details reply arrives; the image click checks it
     * before use.
     */
    private Entity_Client entityClient;
    private ImageView imgPro, back, img_see;
    private BitmapUtils bitmap;
    private PopupWindow popupWindow;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after the screen is destroyed are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * state "0" means the record is still pending review; it selects both the visible buttons and
     * the details endpoint.
     */
    private String state,ftype,productid;   //ftype区分产品和物料，0代表产品
    private LinearLayout layoutImg;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the layout into the inherited view field; findViewById looks up every widget on
        // this view.
        view = inflater.inflate(R.layout.activity_product_audit, null);
    }
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgPro = (ImageView) view.findViewById(R.id.image);
        img_see = (ImageView) view.findViewById(R.id.password_see);
        tongGuoText = (TextView) view.findViewById(R.id.ok);
        maxUnit = (TextView) view.findViewById(R.id.maxUnit);
        boHuiText = (TextView) view.findViewById(R.id.boHuiBtn);
        categoryText = (TextView) view.findViewById(R.id.categoryText);
        seriesText = (TextView) view.findViewById(R.id.seriesText);
        propertyText = (TextView) view.findViewById(R.id.propertyText);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.last_song_layout);
        layout5 = (LinearLayout) view.findViewById(R.id.once_song_layout);
        guigeLayout = (LinearLayout) view.findViewById(R.id.guigeLayout);
        unitLayout = (LinearLayout) view.findViewById(R.id.unitLayout);
        caigouLayout = (LinearLayout) view.findViewById(R.id.caigouLayout);
        cunhuoLayout = (LinearLayout) view.findViewById(R.id.cunhuoLayout);
        shuxingLayout = (LinearLayout) view.findViewById(R.id.shuxingLayout);
        zengsongLayout = (LinearLayout) view.findViewById(R.id.zengsongLayout);
        zengSongLeiCount1 = (TextView) view.findViewById(R.id.zengSongLeiCount1);
        zengSongLeiCount2 = (TextView) view.findViewById(R.id.zengSongLeiCount2);
        zengSongYiCount1 = (TextView) view.findViewById(R.id.zengSongYiCount1);
        zengSongYiCount2 = (TextView) view.findViewById(R.id.zengSongYiCount2);
        zengSongYiBox = (CheckBox) view.findViewById(R.id.zengSongYiBox);
        zengSongLeiBox = (CheckBox) view.findViewById(R.id.zengSongLeiBox);
        txt_guige = (TextView) findViewById(R.id.guige);
        name = (EditText) view.findViewById(R.id.name);
        minUnit = (EditText) view.findViewById(R.id.minUnit);
        unitEdit = (EditText) view.findViewById(R.id.unitEdit);
        size = (EditText) view.findViewById(R.id.size);
        editSale1 = (EditText) view.findViewById(R.id.editSale1);
        editSale2 = (EditText) view.findViewById(R.id.editSale2);
        editCg1 = (EditText) view.findViewById(R.id.editCg1);
        editCg2 = (EditText) view.findViewById(R.id.editCg2);
        editCh1 = (EditText) view.findViewById(R.id.editCh1);
        editCh2 = (EditText) view.findViewById(R.id.editCh2);
        kucun = (TextView) view.findViewById(R.id.text);
        textChUnit = (TextView) view.findViewById(R.id.textChUnit);
        detail1 = (EditText) view.findViewById(R.id.detail1);
        detail2 = (EditText) view.findViewById(R.id.detail2);
        layoutImg = (LinearLayout) view.findViewById(R.id.layoutImg);
        layout7= (LinearLayout) view.findViewById(R.id.layout7);
        // All form fields are disabled, because the screen only displays the submitted values for
        // review and never edits them.
        name.setEnabled(false);
        minUnit.setEnabled(false);
        unitEdit.setEnabled(false);
        size.setEnabled(false);
        maxUnit.setEnabled(false);
        editSale1.setEnabled(false);
        editSale2.setEnabled(false);
        editCg1.setEnabled(false);
        editCg2.setEnabled(false);
        editCh1.setEnabled(false);
        editCh2.setEnabled(false);
        detail1.setEnabled(false);
        detail2.setEnabled(false);
    }
    @Override
    protected void setListener() {
        // Only these five views react to clicks; onClick tells them apart by comparing the clicked
        // view with each field.
        layoutImg.setOnClickListener(this);
        back.setOnClickListener(this);
        tongGuoText.setOnClickListener(this);
        boHuiText.setOnClickListener(this);
        layout7.setOnClickListener(this);
    }
    /**
     * 接收传过来的值
     */
    private void receiveValue() {
        // The launching intent must supply state and ftype, because equals is called on them
        // directly below.
        productid = getIntent().getStringExtra("productid");
        state = getIntent().getStringExtra("state");
        ftype = getIntent().getStringExtra("ftype");//区分产品和物料审核
        // Only a pending record ("0") shows the approve and reject buttons and the spec row; any
        // other state hides both buttons.
        if (state.equals("0")) {
            tongGuoText.setVisibility(View.VISIBLE);
            boHuiText.setVisibility(View.VISIBLE);
            guigeLayout.setVisibility(View.VISIBLE);
        } else {
            tongGuoText.setVisibility(View.GONE);
            boHuiText.setVisibility(View.GONE);
        }
        // Any ftype other than "0" is treated as a material, which hides the price, detail and
        // gift sections that only apply to products.
        if (!ftype.equals("0")){
            titleName.setText("物料审核");
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);
        }else{
            titleName.setText("产品审核");
        }
    }
    @Override
    protected void initDate() {
        // The handler holder must exist before either request starts, because the request helpers
        // post their replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        bitmap = new BitmapUtils(this);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
        bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
        // receiveValue must run first, because both requests read productid and state.
        receiveValue();//接收值
        getProductInfoHttp();//获取产品信息
        getProductLog();//获取产品日志
    }
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if(v==layout7){
            // Opens the full log screen for this product, passing the name currently shown in the
            // form.
            Intent intent = new Intent(this,Activity_LogUtil.class).putExtra("src","product2").putExtra("id",productid).putExtra("name",name.getText().toString());
            startActivity(intent);
        }
        else if(v==layoutImg){
            // The viewer opens only after the details have loaded and when the image URL is not
            // exactly the bare server root; otherwise a no-image toast is shown.
            if(entityClient!=null &&!entityClient.getImgs().equals("http://203.0.113.10:6013")) {
                ArrayList<String> url = new ArrayList<>();
                url.add(entityClient.getImgs());
                Intent intent = new Intent(this, Activity_Skim_Image1.class);
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls", url);
                startActivity(intent);
            }else{
                DialogFactory.showToast(this,"暂无图片");
            }
        }
        /**
         * 通过按钮
         */
        else if (v == tongGuoText) {
            // Approval asks for confirmation first; only ok() submits, with state "0".
            Dialog_Center dialog = new Dialog_Center(this, "确定通过吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    setAudit("0");
                }

                @Override
                public void cancel() {
                }
            });
        }
        /**
         * 驳回按钮
         */
        else if (v == boHuiText) {
            // Rejection goes through the same confirmation and submits state "1"; cancel does
            // nothing in either case.
            Dialog_Center dialog = new Dialog_Center(this, "确定驳回吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    setAudit("1");
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 获取产品信息
     */
    private void getProductInfoHttp() {
        // Opens the shared loading dialog; handlerMessage dismisses it when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // A pending record is read from the endpoint for not-yet-reviewed data, and a reviewed
        // record from the endpoint for the changed data; both replies are handled by httpBackInfo.
        if (state.equals("0")) {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductBakByID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//获取待审核的数据（未审核）
        } else {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//获取改动后的数据
        }

    }

    /** * 获得返回的产品信息 * * @param result */
    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // This local state is the reply's success flag and hides the intent's state field
            // inside this method.
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                Type type = new TypeToken<Entity_Client>() {
                }.getType();
                // A reply whose data does not parse into Entity_Client makes Gson throw, and the
                // catch below only handles JSONException.
                entityClient = new Gson().fromJson(object.getString("data"), type);
                // The visibility toggle appears only when disablestate is "1"; a disable value of
                // "0" picks the first icon, and any other value picks the second.
                if(entityClient.getDisablestate().equals("1")){
                    img_see.setVisibility(View.VISIBLE);
                    if(entityClient.getDisable().equals("0")) img_see.setBackgroundResource(R.drawable.img_see_password00);
                    else img_see.setBackgroundResource(R.drawable.img_see_password01);
                }
                /** 判断是否有改动隐藏或显示 */
                if(entityClient.getCountstate().equals("0")&&entityClient.getUnit1state().equals("0")&&entityClient.getUnit3state().equals("0")&&entityClient.getUnit4state().equals("0")){
                    unitLayout.setVisibility(View.GONE);
                }if(entityClient.getPrice1state().equals("0")&&entityClient.getPrice2state().equals("0")){
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                }if(entityClient.getCgprice1state().equals("0")&&entityClient.getCgprice2state().equals("0")){
                    caigouLayout.setVisibility(View.GONE);
                }if(Utils.nullToZero(entityClient.getKucun()).equals("0")){
                    cunhuoLayout.setVisibility(View.GONE);
                }if(entityClient.getCategoryidstate().equals("0")&&entityClient.getSeriesidstate().equals("0")&&entityClient.getAttridstate().equals("0")){
                    shuxingLayout.setVisibility(View.GONE);
                }if(entityClient.getStypestate().equals("0")){
                    zengsongLayout.setVisibility(View.GONE);
                 } if(entityClient.getImgsstate().equals("0")&&entityClient.getContent1state().equals("0")&&entityClient.getContent2state().equals("0")){
                     layout3.setVisibility(View.GONE);
                 }
                name.setText(entityClient.getName());//产品名称
                minUnit.setText(entityClient.getUnit1());//单位
                textChUnit.setText("元/"+entityClient.getUnit1());
                size.setText(entityClient.getUnit3());//产品规格
                unitEdit.setText(entityClient.getCount());//转换单位
                maxUnit.setText(entityClient.getUnit4());
                editSale1.setText(entityClient.getPrice1());
                editSale2.setText(entityClient.getPrice2());
                editCg1.setText(entityClient.getCgprice1());
                editCg2.setText(entityClient.getCgprice2());
                editCh1.setText(entityClient.getChcost());
                categoryText.setText(entityClient.getCategoryname());
                seriesText.setText(entityClient.getSeriesname());
                propertyText.setText(entityClient.getAttrname());
                // stype "1" checks the first gift box and "2" checks the second; any other value
                // leaves both unchecked.
                if (entityClient.getStype().equals("1")) {
                    zengSongYiBox.setChecked(true);
                } else if (entityClient.getStype().equals("2")) {
                    zengSongLeiBox.setChecked(true);
                }
                zengSongYiCount1.setText(entityClient.getMan());
                zengSongYiCount2.setText(entityClient.getSong());
                zengSongLeiCount1.setText(entityClient.getLman());
                zengSongLeiCount2.setText(entityClient.getLsong());
                kucun.setVisibility(View.VISIBLE);
                // Stock uses the same nullToZero value as the check above, followed by the minimum
                // unit.
                kucun.setText("库存数量:"+Utils.nullToZero(entityClient.getKucun())+entityClient.getUnit1());
                bitmap.display(imgPro, entityClient.getImgs());
                detail1.setText(entityClient.getContent1());
                detail2.setText(entityClient.getContent2());

                // Builds the spec line from the fields just filled, as size x count plus min unit
                // / max unit; for example, size "500ml", count "12", unit1 "bottle" and unit4
                // "box" give "500mlx12bottle/box".
                txt_guige.setText(size.getText().toString().trim() +"x"+ unitEdit.getText().toString().trim() + minUnit.getText().toString().trim() + "/" + entityClient.getUnit4());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * 获取产品日志信息
     */
    private void getProductLog() {
        // Replaces xhu with a fresh helper, so a later setAudit goes through this instance.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // Requests log entries starting at maxid nextpage, with fcount 2 and type 2; the reply is
        // handled by saveBackInfo.
        params.addQueryStringParameter("maxid", "" + nextpage);
        params.addQueryStringParameter("fcount", "2");
        params.addQueryStringParameter("type", "2");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /** * 获得产品日志信息 * * @param result */
    private void saveBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {}.getType();
                // The new page replaces list but is appended to listall, so repeated replies add
                // rows and do not replace them.
                list = new Gson().fromJson(object.getString("data"), type);
                listall.addAll(list);
                //编辑次数超过2次时显示查看更多日志的入口
                if (!listall.isEmpty() && Integer.parseInt(listall.get(listall.size() - 1).getAllcount()) > 2) {
                    layout7.setVisibility(View.VISIBLE);
                }
                if (adapter == null) {
                    // The adapter keeps a reference to listall itself, so entries appended later
                    // show up after notifyDataSetChanged.
                    adapter = new Adapter_Pro_Log(this, listall);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            // A log parse failure is only printed and shows no toast, so a failed log leaves the
            // details form usable.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy clears ispay, late replies are dropped instead of touching destroyed
        // views.
        if (ispay) {
            // The loading dialog is dismissed for every message code, including the log reply that
            // never opened it.
            DialogFactory.dialogDismiss(this, dialog);
            // Message codes select the parser: 404 is a network failure, 200 the details reply,
            // 202 the log reply and 203 the audit submission.
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    saveBackdata(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * 提交审核结果
     */
    private void setAudit(String state) {
        // state here is the decision passed by the confirmation dialog ("0" approve, "1" reject),
        // not the intent's state field.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("state", state);
        // Sent through the helper last stored in xhu; the reply comes back as message 203 and is
        // handled by saveBackdata.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Product_Auto&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /** * 提交信息 * * @param result */
    private void saveBackdata(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            // The server message is shown on both success and failure; only success goes on to
            // close the screen.
            DialogFactory.showToast(this, object.getString("msg"));
            if (state.equals("false")) {

            } else {
                // Sets result code 0 before finishing, so the caller can tell that a decision was
                // submitted.
                setResult(0, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages, clears ispay for any message still in flight, and lets the helper
        // stop its work.
        if (handlerHolder!=null)handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu!=null)xhu.httpFinish();
    }

    /** * 产品日志adapter */
    class Adapter_Pro_Log extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;

        public Adapter_Pro_Log(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position makes each log row non-clickable.
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vHolder;
            // Standard view recycling: a new row inflates the layout and stores its holder as a
            // tag, and a reused row reads the holder back.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
                vHolder = new ViewHolder();
                vHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
                vHolder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
                vHolder.text1 = (TextView) view.findViewById(R.id.text1);
                vHolder.text2 = (TextView) view.findViewById(R.id.text2);
                vHolder.audit_people = (TextView) view.findViewById(R.id.audit_people);//创建人
                vHolder.audit_count = (TextView) view.findViewById(R.id.audit_count);//第几次编辑
                vHolder.audit_time = (TextView) view.findViewById(R.id.audit_time);//时间
                vHolder.audit_content = (TextView) view.findViewById(R.id.audit_content);//内容
                vHolder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);//审核信息
                vHolder.text3 = (TextView) view.findViewById(R.id.text3);//时间

                view.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) view.getTag();
            }

            vHolder.audit_content.setText(list.get(position).getContent());
            vHolder.audit_count.setText("第" + list.get(position).getAllcount() + "次编辑");
            vHolder.audit_time.setText(list.get(position).getCreatedate());
            vHolder.audit_people.setText(list.get(position).getUsername());

            // Review details appear only for entries with a checkdate; both review containers are
            // toggled together so a recycled row never shows stale reviewer data.
            if (list.get(position).getCheckdate() != null) {
                vHolder.layout.setVisibility(View.VISIBLE);
                vHolder.layout2.setVisibility(View.VISIBLE);
                vHolder.text1.setText(list.get(position).getCheckname());
                vHolder.text3.setText(list.get(position).getCheckdate());
            } else {
                vHolder.layout.setVisibility(View.GONE);
                vHolder.layout2.setVisibility(View.GONE);
            }
            // layout1 is made visible again first, because a recycled row may still have it hidden
            // from an earlier entry with an empty logstate.
            vHolder.layout1.setVisibility(View.VISIBLE);
            if(Utils.isEmpty(list.get(position).getLogstate())){
                vHolder.layout1.setVisibility(View.GONE);
            }
            else vHolder.text2.setText(list.get(position).getLogstate());
            return view;
        }

        class ViewHolder {
            TextView text1, text2, audit_people, audit_count, audit_time, audit_content,text3;
            LinearLayout layout,layout1,layout2;
        }
    }
}
