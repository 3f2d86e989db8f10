/*
 * Shows one salesman's customers in two tabs, cooperating and potential, each backed by a
 * Fragment_XiaoShoukaidan_KeHu_All hosted by a FragmentTabAdapter. The salesman record arrives in
 * the "data" extra. It sets the title and the salesman id given to both fragments' arguments.
 * Search works three ways, and each forwards the trimmed query to whichever fragment is current: a
 * toggleable search bar, a debounced search while typing (driven through HandlerUtils messages),
 * and an explicit search button. The add icon fills a shared Dialog_List menu, and the chosen
 * label, read according to dialogtype, decides which screen is launched. Child results with code 9
 * or 1 are passed back to the caller and close this screen.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;

import java.util.ArrayList;

/**
 * 业务员名下的客户列表（已合作/潜在）
 */
public class Activity_Client_db_List extends BaseFragmentActivity implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    /**
     * Both come from the entity in initDate; the id becomes the "ywyid" argument of both tab
     * fragments.
     */
    private String salesmanid, salesmanname;
    private TextView titleName;
    private ImageView imgAdd;
    private ImageView imgSearch;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    /**
     * Tag naming the calling screen, read from the "src" extra; it decides which menu items the
     * add icon shows and which "src" value is forwarded to child screens.
     */
    private String src;
    private String orderid = "";
    private LinearLayout layout;
    /**
     * Sent back under "pos" when a child returns result code 1.
     */
    private String pos = "";
    /**
     * Salesman record from the "data" extra; forwarded to the hide and edit screens and used to
     * build the communication-frequency menu label.
     */
    private Entity_User entity;
    /**
     * 搜索栏
     */
    private LinearLayout searchLayout;
    private TextView search;// 搜索按钮
    private ImageView editDel;// 搜索栏删除按钮
    private EditText searchEdit;
    /**
     * Order matters: index 0 is the cooperating tab (text1) and index 1 the potential tab (text2),
     * matching getFragment(0) and getFragment(1) in onClick.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Menu shown when src is "Fragment_Main_User"; each label must match the string compared in
     * itemClick exactly, because dispatch is by equals on the displayed name.
     */
    private String[] kehuArray = {"查看隐藏客户", "查看我的客户销量",
            "查看我的销售区域", "添加客户",};
    /**
     * Shorter menu used for every other src value, including null.
     */
    private String[] kehu2Array = {"查看隐藏客户", "添加客户",};
    private String[] longclickArray = {"对账单", "编辑客户", "给客户打电话", "隐藏客户",
            "删除客户", "修改销售经理/业务员", "查看优惠赠送数量", "设置回款催收"};
    private String[] longclick2Array = {"对账单", "编辑客户", "给客户打电话",
            "查看优惠赠送数量"};
    /**
     * Tells itemClick how to read the chosen label; the add icon sets it to "1" before showing its
     * menu.
     */
    private String dialogtype;


    private Dialog_List dialog_List;
    /**
     * Reused list of menu rows; cleared before each rebuild so items from an earlier opening do
     * not pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_Sign;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated view is the root that findViewById searches for the header and search
        // widgets.
        this.view = inflater.inflate(R.layout.activity_xiaoliang, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        search = (TextView) view.findViewById(R.id.search);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        // Only two tabs are used, so the third title is hidden and changeBackground restyles only
        // text1 and text2.
        text1.setText("已合作客户");
        text2.setText("潜在客户");
        text3.setVisibility(View.GONE);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable search) {
                // 输入停止一段时间后再搜索
                if (handlerHolder.hasMessages(RC_SEARCH)) {
                    handlerHolder.removeMessages(RC_SEARCH);
                }
                handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
        // One dialog instance serves every menu; its rows are replaced through dialogInit each
        // time it opens.
        dialog_List = new Dialog_List(Activity_Client_db_List.this);
        dialog_List
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {

                    @Override
                    public void itemClick(String sortKey, String sortName) {
                        if (dialogtype.equals("1")) {
                            // Dialog type "1" holds the add-icon menu; the label text alone picks
                            // the target screen.
                            if (sortName.equals("查看隐藏客户")) {
                                Intent intent = new Intent(
                                        Activity_Client_db_List.this,
                                        Activity_Client_Hide.class);
                                intent.putExtra("data", entity);
                                if (!Utils.isEmpty(src)
                                        && src.equals("Fragment_Main_User")) {
                                    intent.putExtra("src", "Fragment_Main_User");
                                }
                                startActivity(intent);
                            } else if (sortName.contains("与客户沟通频率")) {
                                Intent intent = new Intent(
                                        Activity_Client_db_List.this,
                                        Activity_CallTell_Info.class);
                                intent.putExtra("type", "4");
                                intent.putExtra("typename", entity.getUsername());
                                intent.putExtra("id", entity.getId());
                                startActivity(intent);
                            } else if (sortName.equals("添加客户")) {
                                Intent intent = new Intent(
                                        Activity_Client_db_List.this,
                                        Activity_Client_BianJi.class);
                                intent.putExtra("src", src);
                                intent.putExtra("bianjistate", "1");
                                intent.putExtra("data", entity);
                                // Request code 3 is not checked on return; onActivityResult acts
                                // on the result code only.
                                startActivityForResult(intent, 3);
                            } else if (sortName.equals("查看我的对账单")) {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Client_db_List.this,
                                        Activity_SalesMan_Bill.class);
                                intent.putExtra("src", "3");
                                startActivity(intent);
                            } else if (sortName.equals("查看我的客户销量")) {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Client_db_List.this,
                                        Activity_XiaoLiang_ClientHua.class);
                                // Uses the logged-in user's id and name from UserData, not the
                                // salesman shown on this screen.
                                intent.putExtra("id",
                                        UserData.UserId(Activity_Client_db_List.this)
                                );
                                intent.putExtra("name",
                                        UserData.UserName(Activity_Client_db_List.this)
                                );
                                startActivity(intent);
                            } else if (sortName.equals("查看我的销售区域")) {
                                Intent intent = new Intent(
                                        Activity_Client_db_List.this,
                                        Activity_MyAddress.class);
                                intent.putExtra("src", "kan");
                                // The sales-area id is read through Utils.Get_Data_From with the
                                // "user_info" and "salearea" keys.
                                intent.putExtra(
                                        "id",
                                        Utils.Get_Data_From(
                                                Activity_Client_db_List.this,
                                                "user_info",
                                                "salearea"));// 销售区域
                                intent.putExtra("yid", UserData.UserId(Activity_Client_db_List.this));// 用户id
                                intent.putExtra("ywyname", UserData.UserName(Activity_Client_db_List.this));// 用户名
                                intent.putExtra("type", "sheng");
                                startActivityForResult(intent, 1);
                            }
                        } else if (dialogtype.equals("2")) {
                            // Type "2" labels come from the per-customer option names, such as
                            // statement, edit, hide and delete.
                            if (sortName.equals("对账单")) {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Client_db_List.this,
                                        Activity_User_Payment.class);
                                intent.putExtra("src", "7");
                                startActivity(intent);
                            } else if (sortName.equals("编辑客户")) {
                                Intent intent = new Intent(
                                        Activity_Client_db_List.this,
                                        Activity_Client_BianJi.class);
                                intent.putExtra("bianjistate", "2");// 表示是编辑界面
                                intent.putExtra("data", entity);
                                // The caller tag is mapped for the edit screen:
                                // "Fragment_Main_User" passes through unchanged, both
                                // salesman-list callers become "3", and any other src sends no
                                // "src" extra.
                                if (!Utils.isEmpty(src)
                                        && src.equals("Fragment_Main_User")) {
                                    intent.putExtra("src", "Fragment_Main_User");
                                } else if (!Utils.isEmpty(src)
                                        && src.equals("Activity_Salesman_List")) {
                                    intent.putExtra("src", "3");
                                } else if (!Utils.isEmpty(src)
                                        && src.equals("Activity_User_InJob_SalesManQZ")) {
                                    intent.putExtra("src", "3");
                                }
                                startActivityForResult(intent, 3);
                            } else if (sortName.equals("隐藏客户")) {
                                // The confirm dialog is shown before its listener is attached;
                                // both callbacks are empty, so confirming or cancelling only
                                // closes the prompt.
                                final Dialog_Center dialog = new Dialog_Center(
                                        Activity_Client_db_List.this, "确定要隐藏该客户吗？");
                                dialog.dialog();
                                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            } else if (sortName.equals("删除客户")) {
                                final Dialog_Center dialog = new Dialog_Center(
                                        Activity_Client_db_List.this, "确定要删除该客户吗？");
                                dialog.dialog();
                                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            } else if (sortName.equals("修改销售经理/业务员")) {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Client_db_List.this,
                                        Activity_Salesman_Select.class);
                                startActivityForResult(intent, 1);
                            } else if (sortName.equals("查看优惠赠送数量")) {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Client_db_List.this,
                                        Activity_Product_ZengSong.class);
                                intent.putExtra("src", src);
                                startActivity(intent);
                            } else if (sortName.equals("设置回款催收")) {
                                Intent intent = new Intent(
                                        Activity_Client_db_List.this,
                                        Activity_HuiKuanCuiShou_Add.class);
                                startActivity(intent);
                            } else if (sortName.equals("给客户打电话")) {
                            }
                        } else if (dialogtype.equals("3")) {
                            // For type "3" the label itself is the phone number, dialled directly
                            // with ACTION_CALL.
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + sortName));
                                startActivity(intent);
                            } catch (Exception e) {
                                // ACTION_CALL throws a SecurityException without the CALL_PHONE
                                // permission; the prompt offers to open the system Settings screen
                                // so it can be granted.
                                final Dialog_Center alerDialog = new Dialog_Center(
                                        Activity_Client_db_List.this, "是否设置拨打电话权限？");
                                alerDialog.dialog();
                                alerDialog
                                        .setOnAlertListener(new Dialog_Center.AlertListener() {
                                            @Override
                                            public void ok() {
                                                Intent intent = new Intent(
                                                        Settings.ACTION_SETTINGS);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    @Override
    protected void initDate() {
        // Created before the fragments so debounced search messages have a handler; messages come
        // back through handlerMessage because this activity is the listener.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without extras src, orderid, entity and salesmanid all stay at their initial values.
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
            entity = (Entity_User) bundle.getSerializable("data");
            salesmanid = entity.getId();
            salesmanname = entity.getUsername();
            titleName.setText(salesmanname + "的客户");
        }
        // Both tabs get the same src and salesman id and differ only in ftype: "2" for cooperating
        // customers and "3" for potential ones.
        Bundle bundle2 = new Bundle();
        bundle2.putString("src", "Activity_Salesman_List");
        bundle2.putString("ftype", "2");
        bundle2.putString("ywyid", salesmanid);
        Fragment_XiaoShoukaidan_KeHu_All fragment1 = new Fragment_XiaoShoukaidan_KeHu_All();
        fragment1.setArguments(bundle2);
        fragmentList.add(fragment1);

        Bundle bundle3 = new Bundle();
        bundle3.putString("src", "Activity_Salesman_List");
        bundle3.putString("ftype", "3");
        bundle3.putString("ywyid", salesmanid);
        Fragment_XiaoShoukaidan_KeHu_All fragment2 = new Fragment_XiaoShoukaidan_KeHu_All();
        fragment2.setArguments(bundle3);
        fragmentList.add(fragment2);

        // The final argument 0 makes the cooperating tab the one shown first.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragmentList, R.id.tab_content, 0);
    }

    /**
     * Resets both tabs to the unselected drawable and grey text, then highlights the given one, so
     * exactly one tab looks selected after each call.
     */
    public void changeBackground(TextView textView) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == imgSearch) {
            // Closing the bar clears the text first, so the search sent to the fragment carries an
            // empty query.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                // The cast holds because both entries in fragmentList are
                // Fragment_XiaoShoukaidan_KeHu_All; the tab check guards it.
                if (fragmentAdapter.getCurrentTab() == 0
                        || fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_XiaoShoukaidan_KeHu_All) fragment)
                            .getSearchHttp(searchEdit.getText().toString()
                                    .trim());
                }
            } else {
                // Opening the bar shows the keyboard and moves focus to the input so typing starts
                // the debounced search.
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == imgAdd) {
            dialogtype = "1";
            listSelect.clear();
            // The "Fragment_Main_User" caller gets five rows (four fixed plus the frequency row);
            // other callers get three.
            if (!Utils.isEmpty(src) && src.equals("Fragment_Main_User")) {
                for (int i = 0; i < kehuArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kehuArray[i]);
                    listSelect.add(entity_Sign);
                }
                entity_Sign = new Entity_Sign();
                entity_Sign.setName("查看" + entity.getUsername() + "与客户沟通频率");
                listSelect.add(entity_Sign);
            } else {
                for (int i = 0; i < kehu2Array.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kehu2Array[i]);
                    listSelect.add(entity_Sign);
                }
                entity_Sign = new Entity_Sign();
                entity_Sign.setName("查看" + entity.getUsername() + "与客户沟通频率");
                listSelect.add(entity_Sign);
            }
            // dialogInit displays the rows; a later tap arrives in itemClick with dialogtype "1".
            dialog_List.dialogInit(listSelect);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == text1) {
            this.changeBackground(text1);
            // Switches the visible fragment through the adapter; the return value is not used.
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (v == search) {
            // The button only works while the bar is open, and it calls getSearchHttp, whereas
            // typing calls getSearchHttpFromDb.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 0
                        || fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_XiaoShoukaidan_KeHu_All) fragment)
                            .getSearchHttp(searchEdit.getText().toString()
                                    .trim());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without a result Intent is ignored, even if it set result code 9
        // or 1.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            // Code 9 is passed back to this screen's caller with an empty Intent, and this screen
            // closes.
            case 9:
                setResult(9, new Intent());
                finish();
                break;
            // Code 1 is passed back with the "pos" field attached, and this screen closes.
            case 1:
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The message id for debounced search; only this id triggers work in handlerMessage.
     */
    private final int RC_SEARCH = 1;
    /**
     * Debounce delay in milliseconds, used by sendEmptyMessageDelayed.
     */
    private final int INTERVAL = 300;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so a message that arrives after teardown is dropped.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        // Stops a late message from touching views or fragments after onDestroy.
        if (!ispay) {
            return;
        }
        // Any dialog tracked as dialog is closed through DialogFactory before the message is
        // handled.
        DialogFactory.dialogDismiss(Activity_Client_db_List.this, dialog);
        switch (msg.what) {
            case RC_SEARCH:
                // The query is read when the message fires, not when it was posted, so only the
                // latest text is searched.
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 0
                        || fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_XiaoShoukaidan_KeHu_All) fragment)
                            .getSearchHttpFromDb(searchEdit.getText().toString()
                                    .trim());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed searches are removed so they do not run after the activity is gone.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Backs up the removal above in case a message is already being delivered.
        ispay = false;
    }


}
