/*
 * Shows a company's cash and bank accounts in a list and lets the user browse them or pick one for
 * the caller, depending on the "from" extra. initDate first tries the local GeenDao_CardInfo cache
 * and builds rows with balances; if that cannot be used, it fetches the list from the server.
 * Every HTTP reply comes back as a Message to handlerMessage. handlerMessage routes it by what
 * code to httpBackInfo (list), httpdeldata (delete), or getdataLeaveMoney (balance). The field
 * clickpos is shared state. Item clicks, long presses and getLeaveMoney set it, and the long-press
 * actions, balance replies and onActivityResult later read it, so it must still point at the
 * intended row when those run.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金和银行账
 */
public class Activity_Cashier_XianJinYinHangZhang extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;//返回
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * Rows shown by the adapter. httpBackInfo replaces the whole list, and clickpos indexes into
     * it.
     */
    private List<Entity_BankCard> list = new ArrayList<>();
    /**
     * The same server data parsed as cache beans. After each successful load it is written to the
     * local store.
     */
    private ArrayList<GeenDao_CardInfo> list2 = new ArrayList<>();
    private Adapter_Cashier_Account adapter;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private LinearLayout addLayout;
    private TextView titleName;
    private ImageView imgAdd,imgSearch;
    private TextView search;
    private EditText searchEdit;
    private TextView text5;
    /**
     * Screen mode set by the caller. It chooses the title, the rows that are filtered out, and
     * what tapping a row does.
     */
    private String from = "";
    private LinearLayout searchLayout;
    private ImageView editDel;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> list_select = new ArrayList<>();
    /**
     * Entries of the "more" menu. The Dialog_List listener matches on these exact texts ("view
     * hidden accounts", "add bank card"), so renaming one means changing both places.
     */
    private String[] moreArray = new String[]{"查看隐藏账户","新增银行卡"};
    private SwipeRefreshLayout swipeRefreshLayout;
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private Entity_BankCard entity_bankCard =  null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen closes are ignored by
     * handlerMessage.
     */
    private Boolean ispay = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_account,null);
    }

    @Override
    protected void findViewById() {
        back = findViewById(R.id.img_back);
        listView = findViewById(R.id.listView);
        nodata = findViewById(R.id.noData);
        addLayout = findViewById(R.id.addLayout);
        titleName = findViewById(R.id.titleName);
        text5 = findViewById(R.id.text5);
        imgAdd = findViewById(R.id.img_add);
        imgSearch = findViewById(R.id.imgSearch);
        searchLayout = view.findViewById(R.id.searchLayout);
        editDel = view.findViewById(R.id.searchDel);
        searchEdit = view.findViewById(R.id.searchEdit);
        search = view.findViewById(R.id.search);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // The list's own pull-to-refresh and load-more are turned off; refreshing goes through the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        addLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        dialog_list =new Dialog_List(this);
        // The listener receives the tapped entry's name and branches on its text, not on an id.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if(name.equals("新增银行卡")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang.this,Activity_Cheques_Account_Add.class);
                    // An empty id with from "add" opens the add form. Request code 0 makes
                    // onActivityResult reload the list when a result comes back.
                    intent.putExtra("id","");
                    intent.putExtra("from","add");
                    startActivityForResult(intent,0);
                }else if(name.equals("查看隐藏账户")){
                    Intent intent = new Intent(Activity_Cashier_XianJinYinHangZhang.this,Activity_Cashier_AccountHide.class);
                    intent.putExtra("from",from);
                    intent.putExtra("logisticsid",logisticsid);
                    // Uses request code 1, the same code the stocktake screen uses, so its result
                    // goes through the same onActivityResult branch.
                    startActivityForResult(intent,1);
                }
            }
        });
    }

    /**
     * Sets the title for each mode. text5 is shown only for the "own" main-account mode, and
     * logisticsid is read only in "select_logistics" mode.
     */
    private void getIntentData() {
        from = getIntent().getStringExtra("from");
        if(from.equals("own")){//主账号
            titleName.setText("现金银行账");
            text5.setVisibility(View.VISIBLE);
        }else if(from.equals("own2")){//司机
            titleName.setText("现金银行账");
        }else if (from.equals("select_logistics")){//自提时选择收款账户
            logisticsid = getIntent().getStringExtra("logisticsid");
            titleName.setText("设置默认收款账户");
        }else if(from.equals("select")){
            titleName.setText("收款账户列表");
        }else if(from.equals("payment")){
            titleName.setText("付款账户列表");
        }else if(from.equals("cunkuan")){
            titleName.setText("存款账户列表");
        } else if(from.equals("qukuan")){
            titleName.setText("取款账户列表");
        }
    }

    @Override
    protected void initDate() {
        // The holder must exist before XutilsHttpUtil is built, because that helper is given it to
        // post replies. getIntentData must run before the cache loop, since the filter reads from.
        handlerHolder  = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        xhu = new XutilsHttpUtil(this,handlerHolder);
        swipeRefreshInit();
        geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(this);
        // When panDuan() returns false, the cached rows from find_AllList("0") are shown.
        // Otherwise, or when the cache is empty, the list is fetched from the server.
        if(!geenDao_cardInfoUtils.panDuan()){
            ArrayList<GeenDao_CardInfo> list = geenDao_cardInfoUtils.find_AllList("0");
            if(list!=null&&list.size()!=0){
                // The cache loop clears this.list before filling it. The local variable of the
                // same name shadows the field, so the field must be written as this.list.
                this.list.clear();
                String all = "0";
                for(int i =0;i<list.size();i++){
                    entity_bankCard = new Entity_BankCard();
                    GeenDao_CardInfo bean = list.get(i);
                    // In the picking modes (select*, payment, cunkuan*, qukuan), rows of type "2",
                    // shown as cash by the adapter, are skipped. Example: three cached rows, one
                    // of type "2", with from = "payment" gives two list rows. In "own" mode all
                    // three stay.
                    if((from.contains("select")||from.equals("payment")||from.contains("cunkuan")||from.equals("qukuan"))&&bean.getType().equals("2")){

                    }else{
                        entity_bankCard.setCardid(bean.getId());
                        entity_bankCard.setRealname(bean.getRealname());
                        entity_bankCard.setAccountname(bean.getAccountname());
                        entity_bankCard.setBankid(bean.getBankid());
                        // The bank name and image are left blank for cached rows, so the adapter
                        // shows an empty card type and an empty image URI.
                        entity_bankCard.setBankname("");
                        entity_bankCard.setBankimg("");
                        entity_bankCard.setCardnum(bean.getCardnum());
                        // Cached rows keep their money as leavemoney, so the adapter shows the
                        // balance at once instead of the query button.
                        entity_bankCard.setLeavemoney(bean.getMoney());
                        entity_bankCard.setType(bean.getType());
                        all =Utils.add(all,bean.getMoney());
                        this.list.add(entity_bankCard);
                    }

                }

                adapter = new Adapter_Cashier_Account(Activity_Cashier_XianJinYinHangZhang.this,this.list);
                listView.setAdapter(adapter);
                if(this.list.size()>0){
                    nodata.setVisibility(View.GONE);
                }else{
                    nodata.setVisibility(View.VISIBLE);
                }
            }else{
                // An empty cache falls back to the network with a loading dialog; handlerMessage
                // dismisses that dialog.
                dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
                getCashierAccount();
            }
        }else{
            dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
            getCashierAccount();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == addLayout) {

        }else if(v == imgAdd){
            // list_select is rebuilt from moreArray on every tap, so repeated taps do not add the
            // entries twice.
            list_select.clear();
            for(int i =0;i<moreArray.length;i++){
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                list_select.add(entity_sign);
            }
            dialog_list.dialogInit(list_select);
        }else if(v==imgSearch){
            // Closing the search bar clears the keyword before reloading. getCashierAccount reads
            // searchEdit, so the reload returns the unfiltered list.
            if (searchLayout.getVisibility()== View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this,v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getCashierAccount();
            }else{
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(v==editDel){
            searchEdit.setText("");
        }else if (v == search) {
            // Runs a search with whatever text is currently in searchEdit as the kw parameter.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getCashierAccount();

        }
    }

    /**
     * Pulling down reloads the list from the server. handlerMessage stops the spinner whatever
     * reply code arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCashierAccount();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取账户列表(adminList,cashier)
     */
    private void  getCashierAccount(){
        // A fresh RequestParams on each call keeps parameters from an earlier delete or hide
        // request out of this query. ishide "0" asks for the accounts that are not hidden.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("ishide", "0");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_BankCardInOut&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles a list reply. A "false" state shows the server's msg and leaves the current rows
     * alone; otherwise the rows are rebuilt from the "data" array.
     */
    private void httpBackInfo(String result){
        try {
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")){//false
                DialogFactory.showToast(this,json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_BankCard>>(){}.getType();
            Gson gson = new Gson();
            // The same JSON array is parsed twice: once into display entities and once into cache
            // beans.
            this.list = gson.fromJson(json.getString("data"),type);
            Type type2 = new TypeToken<List<GeenDao_CardInfo>>(){}.getType();
            Gson gson2 = new Gson();
            this.list2 = gson2.fromJson(json.getString("data"),type2);
            // In the picking modes the first server row is dropped. These are the same modes in
            // which the cache path skips type "2" rows.
            if((from.contains("select")||from.equals("payment")||from.contains("cunkuan")||from.equals("qukuan"))&&list.size()>0){
                list.remove(0);
            }
            // Every balance is blanked, so each row shows the query button and its balance is
            // loaded only on demand through getLeaveMoney.
            for(int i =0;i<this.list.size();i++){
                list.get(i).setLeavemoney("");
            }

            // The adapter keeps a reference to this list. Later removals or balance updates show
            // up after notifyDataSetChanged without building a new adapter.
            adapter = new Adapter_Cashier_Account(Activity_Cashier_XianJinYinHangZhang.this,list);
            listView.setAdapter(adapter);
            if(list.size()>0){
                nodata.setVisibility(View.GONE);
            }else{
                nodata.setVisibility(View.VISIBLE);
            }
            // The cache receives the full list2, including the row dropped above in picking modes.
            if(list2.size()!=0){
                geenDao_cardInfoUtils.insertMultMeizi(list2);
            }

        } catch (JSONException e) {
            // A malformed JSON reply is only printed, and the screen keeps whatever it showed
            // before.
            System.out.println(e.toString());
        }

    }

    /**
     * Binds Entity_BankCard rows to adapter_cashier_account views. It loads bank icons with
     * BitmapUtils and holds the same list instance the activity changes.
     */
    class Adapter_Cashier_Account extends BaseAdapter {

        private Context context;
        private List<Entity_BankCard> list;
        private BitmapUtils bitmapUtils;

        public Adapter_Cashier_Account(Context context, List<Entity_BankCard> list){
            this.context = context;
            this.list = list;
            bitmapUtils = new BitmapUtils(context);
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

        class ViewHolder {
            TextView text1;//账户名
            TextView card_name;//银行类别
            TextView bank_name;//账户别名
            TextView card_num;//银行卡号
            TextView liushui,bankYuE;//账面
            TextView income_money;
            TextView out_money;
            TextView all_money;
            TextView card_id;
            TextView huming;
            TextView hznname;//户主名
            ImageView img_bank;//银行图标
            LinearLayout income_month;
            LinearLayout outgo_month;
            LinearLayout amount_money;
            TextView stateyue;//余额按钮
            TextView title_allmoney;//总金额标题
            LinearLayout base_layout,yueLayout;
            TextView liushuizi;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through ViewHolder. Every visibility and text is reset below on
            // each bind, so values from a previously bound row cannot show through.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_account,null);
                holder = new ViewHolder();
                holder.text1 = convertView.findViewById(R.id.text1);
                holder.card_name = convertView.findViewById(R.id.card_name);
                holder.bank_name = convertView.findViewById(R.id.bank_name);
                holder.card_num = convertView.findViewById(R.id.card_num);
                holder.income_money = convertView.findViewById(R.id.income_money);
                holder.out_money = convertView.findViewById(R.id.out_money);
                holder.all_money = convertView.findViewById(R.id.all_money);
                holder.img_bank = convertView.findViewById(R.id.img_bank);
                holder.hznname = convertView.findViewById(R.id.hznname);
                holder.liushuizi = convertView.findViewById(R.id.liushuizi);
                holder.title_allmoney = convertView.findViewById(R.id.title_allmoney);
                holder.base_layout = convertView.findViewById(R.id.base_layout);
                holder.income_month = convertView.findViewById(R.id.income_month);
                holder.outgo_month = convertView.findViewById(R.id.outgo_month);
                holder.yueLayout = convertView.findViewById(R.id.yueLayout);
                holder.amount_money = convertView.findViewById(R.id.amount_money);
                holder.stateyue = convertView.findViewById(R.id.stateyue);
                holder.card_id = convertView.findViewById(R.id.card_id);
                holder.huming = convertView.findViewById(R.id.huming);
                holder.liushui = convertView.findViewById(R.id.liushui);
                holder.bankYuE = convertView.findViewById(R.id.bankYuE);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bitmapUtils.display(holder.img_bank,list.get(position).getBankimg());
            holder.text1.setText("账户别名:");
            holder.liushuizi.setVisibility(View.GONE);
            holder.outgo_month.setVisibility(View.GONE);
            holder.income_month.setVisibility(View.GONE);
            holder.amount_money.setVisibility(View.GONE);
            holder.yueLayout.setVisibility(View.GONE);
            holder.stateyue.setVisibility(View.GONE);
            // The listener is bound again on every bind so that the captured position matches the
            // row being shown now.
            holder.stateyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLeaveMoney(position);
                }
            });
            // Type "2" is drawn as a cash row with all bank fields blank. An empty balance shows
            // the query button; otherwise the balance is shown through Utils.displayWithComma with
            // the yuan unit (元) appended.
            if (list.get(position).getType().equals("2")){
                holder.base_layout.setVisibility(View.VISIBLE);
                holder.card_id.setText("");
                holder.card_name.setText("现金");
                holder.huming.setText("");
                holder.text1.setText("");
                holder.bank_name.setText("");
                holder.card_num.setText("");
                holder.hznname.setText("");
                if(Utils.isEmpty(list.get(position).getLeavemoney())){
                    holder.stateyue.setVisibility(View.VISIBLE);
                }else{
                    holder.text1.setText("现金余额:");
                    holder.bank_name.setText(Utils.displayWithComma(list.get(position).getLeavemoney())+"元");
                }
            }else{
                holder.base_layout.setVisibility(View.VISIBLE);
                holder.liushuizi.setVisibility(View.VISIBLE);
                holder.card_name.setText(list.get(position).getBankname());
                // The account-number label depends on the bank name: a name containing Alipay
                // (支付宝) or WeChat (微信) gets that service's account label, and any other name gets
                // "card number".
                if(list.get(position).getBankname().contains("支付宝")){
                    holder.card_id.setText("支付宝账号: ");
                }else if(list.get(position).getBankname().contains("微信")){
                    holder.card_id.setText("微信账号: ");
                }else{
                    holder.card_id.setText("卡号: ");
                }
                holder.huming.setText("户主名: ");
                holder.liushuizi.setText("");
                holder.liushui.setText("");
                holder.bank_name.setText(list.get(position).getAccountname());
                holder.card_num.setText(list.get(position).getCardnum());
                holder.hznname.setText(list.get(position).getRealname());
                // Empty leavemoney, which httpBackInfo sets on every row, shows the balance
                // button; a filled value shows the book balance instead.
                if(Utils.isEmpty(list.get(position).getLeavemoney())){
                    holder.stateyue.setVisibility(View.VISIBLE);
                }else{
                    holder.liushuizi.setText("账面余额:");
                    holder.liushui.setText(Utils.displayWithComma(list.get(position).getLeavemoney())+"元");
                }
            }
            return convertView;
        }
    }
    /**
     * 跳转到详情(adminList,cashier)
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    private int clickpos;
    private String logisticsid = "";//自提
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions run one ahead of list indexes, so tapping position 1 opens list[0].
        clickpos = position -1;
        // A row named cash (现金) always opens the cash flow screen, even in the picking modes.
        if(list.get(clickpos).getAccountname().equals("现金")){
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_XianJinYinHangZhang.this,Activity_Cashier_XianJinFlow.class);
            intent.putExtra("cardid",list.get(clickpos).getCardid());
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            // 处理列表点击，首先获取点击项的list数据
            intent.putExtra("cardid", list.get(clickpos).getCardid());
            intent.putExtra("cardname", list.get(clickpos).getAccountname());
            intent.putExtra("cardnum", list.get(clickpos).getCardnum());
            intent.putExtra("bankname", list.get(clickpos).getBankname());
            intent.putExtra("bankid", list.get(clickpos).getBankid());
            if (from.equals("own2")) {
                // In the own modes, bank ids "21" and "22" open the flow screen like cash; every
                // other bank id opens the account info screen, with src set to the mode.
                if (list.get(clickpos).getBankid().equals("21") || list.get(clickpos).getBankid().equals("22")) {
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang.this, Activity_Cashier_XianJinFlow.class);
                    intent.putExtra("cardid", list.get(clickpos).getCardid());
                    intent.putExtra("bankid", list.get(clickpos).getBankid());
                    startActivity(intent);
                } else {
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang.this, Activity_Cashier_XianJinYinHangZhang_Info.class);
                    intent.putExtra("src", "own2");
                    intent.putExtra("cardid", list.get(clickpos).getCardid());
                    startActivity(intent);
                }
            } else if (from.equals("own")) {
                if (list.get(clickpos).getBankid().equals("21") || list.get(clickpos).getBankid().equals("22")) {
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang.this, Activity_Cashier_XianJinFlow.class);
                    intent.putExtra("cardid", list.get(clickpos).getCardid());
                    intent.putExtra("bankid", list.get(clickpos).getBankid());
                    startActivity(intent);
                } else {
                    intent.setClass(Activity_Cashier_XianJinYinHangZhang.this, Activity_Cashier_XianJinYinHangZhang_Info.class);
                    intent.putExtra("cardid", list.get(clickpos).getCardid());
                    intent.putExtra("src", "own");
                    startActivity(intent);
                }
            } else if (from.equals("select")) {//收款账户列表

                // Picking modes send back the prepared extras (card id, name, number, bank name
                // and bank id) with result code 0 and close this screen. Modes not listed here,
                // such as "select_logistics", do nothing for bank rows.
                setResult(0, intent);
                finish();
            } else if (from.equals("payment")) {//付款账户列表

                setResult(0, intent);
                finish();
            }else if (from.equals("cunkuan")) {//存款账户列表

                setResult(0, intent);
                finish();
            }else if (from.equals("qukuan")) {//取款账户列表

                setResult(0, intent);
                finish();
            }
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Each message closes the loading dialog and the refresh spinner before it is handled,
        // whatever its code.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    // On a network failure the rows already shown stay. The empty-state view
                    // appears only when there is nothing to show.
                    if(list.size()==0) nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(Activity_Cashier_XianJinYinHangZhang.this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202://删除
                    httpdeldata(msg.obj.toString());
                    break;
                case 203:
                    getdataLeaveMoney(msg.obj.toString());
                    break;
            }
        }
    }

    /*dialog  click long*/
    public void dialogClickLong(){
        // Opens the long-press menu. Its width is set after show() to 75% of the screen, for
        // example 810 px on a 1080 px wide display.
        FindPassword findPassword = new FindPassword(this);
        findPassword.getWindow().setGravity(Gravity.CENTER);
        findPassword.show();
        WindowManager.LayoutParams params = findPassword.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        params.width = (int) (displayMetrics.widthPixels*0.75);
        findPassword.getWindow().setAttributes(params);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-row offset as onItemClick. Returning true consumes the long press, and
        // cash rows get no menu.
        clickpos = position-1;
        if(list.get(clickpos).getAccountname().equals("现金")){

        }else {
            dialogClickLong();
        }
        return true;
    }

    /**
     * Long-press menu for one account. It acts on list[clickpos], which onItemLongClick set before
     * opening it.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener{
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_warehouse_click_long);
            text1 = findViewById(R.id.text1);
            text2 = findViewById(R.id.text2);
            text3 = findViewById(R.id.text3);
            text4 = findViewById(R.id.text4);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            // Only edit and hide are shown; the stocktake and delete entries stay in the layout
            // but are hidden.
            text4.setVisibility(View.VISIBLE);
            text3.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text1.setText("盘点");
            text2.setText("编辑");
            text3.setText("删除");
            text4.setText("隐藏");
        }

        @Override
        public void onClick(View v) {
            if(v== text1){//盘点
                Intent intent = new Intent();
                intent.setClass(Activity_Cashier_XianJinYinHangZhang.this,Activity_Cashier_PanDian.class);
                intent.putExtra("name",list.get(clickpos).getAccountname());
                intent.putExtra("leavemoney",list.get(clickpos).getLeavemoney());
                intent.putExtra("cardid",list.get(clickpos).getCardid());
                intent.putExtra("cardnum", list.get(clickpos).getCardnum());
                // Request code 1 returns the counted balance, which onActivityResult writes into
                // list[clickpos].
                startActivityForResult(intent,1);
            }else if(v== text2){//编辑
                Intent intent = new Intent();
                intent.setClass(Activity_Cashier_XianJinYinHangZhang.this,Activity_Cheques_Account_Add.class);
                intent.putExtra("id",list.get(clickpos).getCardid());
                // The edit form receives whether the account already has money movements, taken
                // from getIshaveinout.
                intent.putExtra("isedit",list.get(clickpos).getIshaveinout());
                intent.putExtra("from","edit");
                startActivity(intent);
            }else if(v== text3){//删除
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_XianJinYinHangZhang.this,"确定要删除吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Deletion runs only after the user confirms in the centre dialog.
                        delAccount();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }else if(v==text4){
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_XianJinYinHangZhang.this,"确定隐藏吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        hideHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // The menu closes after any choice; the confirmation dialogs are separate windows and
            // stay open.
            dismiss();
        }
    }

    /**
     * 查询余额
     * @param position
     */
    private void getLeaveMoney(final int position){
        // The position passed in is already a list index (from getView), so no offset is applied.
        // The balance reply is written into list[clickpos], so clickpos must not change before
        // that reply arrives.
        this.clickpos = position;
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        params = new RequestParams();
        // A new XutilsHttpUtil is built here and replaces the shared one, so later delete and hide
        // calls go through this instance.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", list.get(clickpos).getCardid());
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Find_BankCardBalance&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void getdataLeaveMoney(String result){
        try {
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")){//false
                DialogFactory.showToast(this,json.getString("msg"));
                return;
            }
            // The returned balance replaces the blank value, so on refresh the row switches from
            // the query button to the amount.
            list.get(clickpos).setLeavemoney(json.getString("data"));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 删除当前账户(Admin,cashier)
     */
    private void  delAccount(){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        // Deletes the account the long-press menu was opened on, identified by its card id.
        params.addQueryStringParameter("id", list.get(clickpos).getCardid());
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Delete_BankCard&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void  hideHttp(){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid",  UserData.CompanyId(this));
        params.addQueryStringParameter("cardid",  list.get(clickpos).getCardid());
        // Asks the server to hide the card (ishide "1"), sent through xutilsHttp_2 like
        // delAccount.
        params.addQueryStringParameter("ishide","1");
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Hide_BankCard&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpdeldata(String result){
        try {
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")){//false
                DialogFactory.showToast(this,json.getString("msg"));
                return;
            }
            // On success only the local row is removed and the adapter refreshed. The cache and
            // the server list are not read again.
            this.list.remove(clickpos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens if the called screen finished without returning data.
        if(data==null)return;
        switch (requestCode) {
            case 0://新增账户返回

                // After an account is added, the whole list is fetched again.
                getCashierAccount();
                break;
            case 1://盘点返回

                // After a stocktake, the balance the screen sent back is written into the row that
                // was long-pressed.
                list.get(clickpos).setLeavemoney(data.getStringExtra("leavemoney"));
                adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are removed and ispay is cleared, so no reply can touch views
        // after destruction; the HTTP helper is then told to finish.
        super.onDestroy();
        if (handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if(xhu!=null) xhu.httpFinish();
    }
}
