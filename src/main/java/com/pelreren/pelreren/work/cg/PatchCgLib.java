/*
 * Shows a list of library entries loaded from the server 30 at a time, filtered by the "ids" flag
 * and an optional keyword. Tapping an entry sends its id and name back to the host activity with
 * result code 101 and closes it. initData loads page 0 first, and a refresh, a search, hiding the
 * search bar, or a 101 result from the add/edit screen each reload page 0, while load-more asks
 * for nextPage. getHttpBack sends the request, and on success adapterInit merges the parsed page
 * into the shared list that backs the adapter.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eone.ELib;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatchCgLib extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Holds only the most recently parsed page, replaced on each successful response.
     */
    private List<ELib> listThem=new ArrayList<>();
    /**
     * The same list object is handed to the adapter at construction and in setNewData, so
     * adapterInit edits what the adapter displays.
     */
    private List<ELib> list =new ArrayList<>();
    private Adapter adapter;
    /**
     * Set by adapterInit after each successful page and used by onLoads as the page to request
     * next.
     */
    private int nextPage = 0;
    private int currentPos = 0;
    private int currentPage = 0;
    private String stateint = "";

    private SimpleSQLiteQuery query;
    private Edialog edialog;
    private Dialog_List_Tag dialog_list_tag;

    private String src="";
    private String ids = "";
    /**
     * Sent as the "kw" parameter; an empty string after the search bar is hidden.
     */
    private String kwStr = "";
    private String typeStr="";
    private ArrayList<Edialog> listSelect = new ArrayList<>();


    private String[] moreArray = {""};
    private String[] more2Array = {""};

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(LinearLayoutManager.VERTICAL, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        this.currentPos = position;
        // The position indexes the shared list, which matches the adapter's data.
        ELib eDone = list.get(position);
        Intent intent=new Intent();
        intent.putExtra("id", eDone.getId());
        intent.putExtra("name", eDone.getName());
        // Result code 101 tells the caller that an entry was picked, and the intent carries its
        // "id" and "name".
        mContext.setResult(101, intent);
        mContext.finish();
    }

    @Override
    public void onLongItems(final int position) {
        this.currentPos = position;
    }

    @Override
    public void onLoads() {
        getHttpBack(nextPage);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text5,this::onClick);

        RxView.clicks(vb.searchview.search, this::onClick);

        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Only tag items whose name contains the edit marker open the edit screen, and
                // every occurrence of the marker is stripped from the text passed as content, so
                // "编辑ABC" is sent as "ABC".
                if (name.contains("编辑")){
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityLibAdd.class);
                    intent.putExtra("src", "bianji");
                    intent.putExtra("ids", ids);
                    intent.putExtra("title",typeStr);
                    intent.putExtra("content",name.replace("编辑",""));
                    mContext.startActivityForResult(intent,101);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {// 搜索
            // A new search always requests page 0, so the earlier results are cleared instead of
            // appended to.
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onItemChilds(int position, View view) {

    }


    @Override
    public void initData() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            src=bundle.getString("src");
            // A missing or empty "ids" argument becomes "", so the "flag" parameter is never null;
            // if there are no arguments at all, ids keeps its initial "".
            ids = TextUtils.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // typeStr is derived from ids and later passed as the "title" to the add and edit screens.
        typeStr=Utils.getCpTypeStr(ids);

        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    @Override
    public void lazyLoadData() {

    }


    /**
     * 加载数据
     *
     * @param page
     */
    private void getHttpBack(int page) {
        // Recorded before the request so that adapterInit, which runs in the callback, knows
        // whether this response is a first page.
        currentPage = page;
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("mark", mark);
        params.put("page", currentPage + "");
        // The page size of 30 must match the threshold in adapterInit that decides whether more
        // pages remain.
        params.put("count","30");
        params.put("flag", ids);
        params.put("kw", kwStr);
        RequestCenter.requestRecommand(HttpConstants.GETLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object error) {
                Entity_Response response = (Entity_Response) error;
                // Only the string "true" counts as success; any other state shows the server
                // message through showFalseView.
                if (response.getState().equals("true")) {
                    String json=(String)response.getData();
                    Type type = new TypeToken<List<ELib>>() {}.getType();
                    Gson gson = new Gson();
                    listThem = gson.fromJson(json, type);
                    adapterInit();
                    // The loading dialog is dismissed here on success, and on the other paths it
                    // is handed to showFalseView or showErrorView.
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object error) {
                showErrorView(dialog);
            }
        });
    }

    private void adapterInit() {
        // Page 0 replaces the contents, so a refresh or search does not duplicate rows, while
        // later pages are appended.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);

        if (list.size() == 0){
            adapter.setEmptyView(R.layout.emptyview);
        }else {
            // A short page means the server has no more entries: 12 rows ends loading, while
            // exactly 30 allows one more request, and a later empty page (0 < 30) then ends it.
            if (listThem.size() < 30) { /** 分页加载 */
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }

        // For example, once page 2 has loaded, the next load-more requests page 3.
        nextPage = currentPage + 1;
    }

    public void getSearchHttp() {
        // Toggles the search bar: showing it opens the keyboard, and hiding it clears the keyword
        // and reloads the unfiltered list from page 0.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Opens the add screen with request code 101, so a 101 result reloads the list in
     * onActivityResult.
     */
    public void createLib(){
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityLibAdd.class);
        intent.putExtra("src", "add");
        intent.putExtra("ids", ids);
        intent.putExtra("title",typeStr);
        mContext.startActivityForResult(intent,101);
    }

    private class Adapter extends BaseQuickAdapter<ELib, BaseViewHolder> {
        public Adapter(List<ELib> data) {
            super(R.layout.adapter_one, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ELib item) {
            // Each row shows only the entry's name.
            helper.setText(R.id.name, item.getName());
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 101:{
                // The list reloads from page 0 only when both the request code and the result code
                // are 101.
                if (resultCode == 101) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack(0);
                }
                break;
            }
        }
    }
}
