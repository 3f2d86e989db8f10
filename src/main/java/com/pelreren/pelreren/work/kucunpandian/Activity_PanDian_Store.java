/*
 * Shows the stock detail of one product inside a single hosted fragment and opens an add screen
 * from a one-item menu. initDate reads the "src" string and the product entity from the launching
 * intent, sets the title from the product name and hands both values, plus a callback, to the
 * detail fragment. The fragment's callback and a result code of 10 from the add screen both set
 * stater2. When stater2 is non-empty and src is "kucunpandian" or "kucunhedui", leaving by the
 * back image or the back key returns result 1 with the product id. findViewById must run before
 * setListener and initDate, because both use the views it looks up.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_PanDian_Store extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Created in fragInit over fragmentList, with container R.id.tab_content and start index 0;
     * onClick and onActivityResult use it to switch fragments and to reach the current one.
     */
    private FragmentTabAdapter fragmentAdapter;
    private ImageView back, imgAdd;
    private LinearLayout typeLayout;
    private TextView text1, text2, titleName;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private String src;
    private Entity_Product_ExtendsGeen entityData;

    private Dialog_List dialog_List;
    /**
     * Menu labels, turned into Entity_Sign rows on each imgAdd click; itemClick compares the
     * chosen name with this same literal, so the two must stay equal.
     */
    private String[] strings = new String[]{"新增库存"};
    /**
     * Cleared and refilled from strings on every imgAdd click, so repeated clicks do not pile up
     * duplicate rows.
     */
    private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
    private Entity_Sign entity_Sign;

    @Override
    protected void setConvertView(Bundle paramBundle) {
        view = inflater.inflate(R.layout.activity_pro_outin_term, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgAdd = (ImageView) this.findViewById(R.id.img_add);
        typeLayout = (LinearLayout) this.findViewById(R.id.typeLayout);
        text1 = (TextView) this.findViewById(R.id.text1);
        text2 = (TextView) this.findViewById(R.id.text2);
        titleName = (TextView) this.findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

        // The dialog is built once and reused. Its listener opens the add screen with request code
        // 10 only when the chosen name equals the menu label.
        dialog_List = new Dialog_List(this);
        dialog_List
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                    @Override
                    public void itemClick(String id, String name) {
                        if (name.equals("新增库存")) {
                            LogUtils.e(entityData.getGeenDao_product().getName());
                            Intent intent = new Intent();
                            intent.setClass(Activity_PanDian_Store.this,
                                    Activity_PanDian_Xiaoqi_Add.class);
                            // Passes on the same product entity this activity received, so the add
                            // screen works on this product.
                            intent.putExtra("data", entityData);
                            startActivityForResult(intent, 10);
                        }
                    }
                });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initDate() {
        // src must be present, since onClick and onKeyDown call equals on it.
        src = this.getIntent().getStringExtra("src");
        entityData = (Entity_Product_ExtendsGeen) this.getIntent()
                .getSerializableExtra("data");
        // entityData and its product must be non-null here, because the title is built from the
        // product name.
        titleName.setText(entityData.getGeenDao_product().getName() + "库存明细");
        imgAdd.setVisibility(View.VISIBLE);
        fragInit();
    }

    private void fragInit() {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putSerializable("data", entityData);
        Fragment_PanDian_Store_MingXi fragment = new Fragment_PanDian_Store_MingXi();
        fragment.setArguments(bundle);
        // The callback lets the fragment write stater2, which decides whether the back paths
        // report a change.
        fragment.setChangeLinisting(changeLinisting);
        fragmentList.add(fragment);
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragmentList, R.id.tab_content, 0);
    }

    /**
     * Resets both labels to the unselected drawable and grey text, then marks the given label
     * selected in blue; the reset has to come first or it would overwrite the selection.
     */
    @SuppressWarnings("deprecation")
    public void changeBackground(TextView view) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources()
                .getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources()
                .getColor(R.color.grey_text));
        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(getResources()
                .getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // Only these two sources get a result. With stater2 empty, setResult is not called
            // before finishing.
            if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
                if (!Utils.isEmpty(stater2)) {
                    Intent intent = new Intent();
                    intent.putExtra("productid", entityData.getGeenDao_product().getId());
                    this.setResult(1, intent);
                }
            }
            finish();
        } else if (v == imgAdd) {
            listSelect.clear();
            for (int i = 0; i < strings.length; i++) {
                entity_Sign=new Entity_Sign();
                entity_Sign.setName(strings[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent returns early, so results without data are ignored even when the code is
        // 10.
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        if (intent != null) {
            // Result 10 from the add screen broadcasts the product id on action
            // "activity.OneDateReiver", returns to the first tab, reloads the detail list and sets
            // stater2 so a later back press reports the change. Any other code is forwarded to the
            // current fragment.
            if (resultCode == 10) {
                Intent intent1 = new Intent();
                intent1.setAction("activity.OneDateReiver");
                intent1.putExtra("productid", entityData.getGeenDao_product().getId());
                sendBroadcast(intent1);
                changeBackground(text1);
                // Switches to tab 0 before the cast, because the cast below expects the detail
                // fragment to be current.
                fragmentAdapter.getFragment(0);
                ((Fragment_PanDian_Store_MingXi) fragmentAdapter.getCurrentFragment())
                        .getListHttp();
                stater2 = "1";
            } else {
                fragmentAdapter.getCurrentFragment().onActivityResult(
                        requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Empty until the add screen returns result 10 or the fragment's callback sets it; a non-empty
     * value makes the back paths return result 1.
     */
    private String stater2 = "";

    private Fragment_PanDian_Store_MingXi.ChangeLinisting changeLinisting = new Fragment_PanDian_Store_MingXi.ChangeLinisting() {
        @Override
        public void changstater(String str) {
            stater2 = str;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-image branch so the hardware back key reports the same result.
        // Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
                if (!Utils.isEmpty(stater2)) {
                    Intent intent = new Intent();
                    intent.putExtra("productid", entityData.getGeenDao_product().getId());
                    this.setResult(1, intent);
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
