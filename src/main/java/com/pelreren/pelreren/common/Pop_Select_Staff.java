/*
 * Shows a dropdown filter panel of staff tag groups and reports the chosen tags as an id string.
 * The constructor requests the groups over HTTP. The reply comes back through handlerHolder to
 * handlerMessage, and departBackInfo parses it into tags_list and only then builds the popup. The
 * left list shows every group except those named in the saved comma-terminated "hidetags" value; a
 * right list or an expandable department tree shows the items of the picked group. All check flags
 * live on the shared Entity_ColleagueTags objects, and getSelectStr walks them, sends the result
 * to the caller's handler as message 100, and closes the popup.
 */
package com.pelreren.pelreren.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ColleagueTags;
import com.pelreren.pelreren.utils.Dialog_Ask_Del;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pop_Select_Staff implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, HandlerUtils.OnReceiveMessageListener {
    private Context context;
    private PopupWindow popupWindow;
    private ListView listViewLeft;
    private ListView listViewRight;
    private LinearLayout blackLayout;
    private LinearLayout rightLayout;
    private RelativeLayout btnLayout;
    private Button btn_clear;
    private Button btn_ok;
    private ExpandableListView elistView;
    private LinearLayout addlayout;

    /**
     * Full group list parsed from the server reply. The department tree, clearAll and handleClick
     * all read index 0, so the first group must be the department tree.
     */
    private List<Entity_ColleagueTags> tags_list=new ArrayList<>();
    /**
     * Groups shown in the left list: tags_list minus hidden ones. It holds the same objects as
     * tags_list, so check flags set through it are seen by getSelectStr, which reads tags_list.
     */
    private List<Entity_ColleagueTags> tags_list_temp=new ArrayList<>();
    /**
     * Scratch list of groups matched by a hidden name, collected first and then removed from
     * tags_list_temp in one pass.
     */
    private List<Entity_ColleagueTags> tags_list_jj=new ArrayList<>();

    /**
     * Hidden group names parsed from "hidetags". The restore dialog's adapter holds this same
     * list, so it always lists the current entries.
     */
    private List<String> removelist=new ArrayList<>();
    private Adapter_pop_left adapter_left;
    private Adapter_pop_right adapter_right;
    /**
     * Index in tags_list_temp of the group whose items the right list shows. Right-list clicks
     * read it to find that group.
     */
    private int currPos;
    /**
     * Caller's handler, which receives the filter string as message 100.
     */
    private HandlerUtils.HandlerHolder handlermsg;
    /**
     * Receives HTTP replies for this object. The constructor creates it before getAllTagsHttp
     * runs, because the request is bound to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder =null;
    private RequestParams params;
    private XutilsHttpUtil xhu=null;
    private EListAdapter adapterElist;



    /**
     * The handler must be a HandlerUtils.HandlerHolder, or the cast throws. The popup is not built
     * here. It is built only after the tag request succeeds, so dismiss needs that response to
     * have arrived first, and showAsDropDown does nothing until then.
     */
    public Pop_Select_Staff(Context context, Handler handler) {
        this.context = context;
        this.handlermsg = (HandlerUtils.HandlerHolder) handler;
        handlerHolder=new HandlerUtils.HandlerHolder(this);

        getAllTagsHttp();
    }
    /**
     * 初始化界面
     */
    private void viewInit() {
        // Inflated with a null parent, so the popup's MATCH_PARENT size governs the whole panel.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_product, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The popup is given a background drawable so that outside touches and the back key can
        // dismiss it once it is made focusable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        blackLayout = (LinearLayout) contentView.findViewById(R.id.blackLayout);
        // Sets the dimming overlay's alpha to 70 of 255. A tap on it dismisses the popup through
        // onClick.
        blackLayout.getBackground().setAlpha(70);

        rightLayout = (LinearLayout) contentView.findViewById(R.id.rightLayout);

        btnLayout = (RelativeLayout) contentView.findViewById(R.id.btnLayout);
        listViewLeft = (ListView) contentView.findViewById(R.id.listView1);
        listViewRight = (ListView) contentView.findViewById(R.id.listView2);
        btn_clear = (Button) contentView.findViewById(R.id.btn_clear);
        btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        // The OK button is relabelled "全部" and the clear button is hidden. In onClick, OK clears
        // every check and then sends the empty filter.
        btn_ok.setText("全部");
        btn_clear.setVisibility(View.GONE);

        elistView = (ExpandableListView) contentView.findViewById(R.id.elistView);
        addlayout = (LinearLayout) contentView.findViewById(R.id.addlayout);
        listViewLeft.setOnItemClickListener(this);
        listViewLeft.setOnItemLongClickListener(this);
        listViewRight.setOnItemClickListener(this);
        btn_clear.setOnClickListener(this);
        elistView.setOnChildClickListener(this);
        btn_ok.setOnClickListener(this);
        blackLayout.setOnClickListener(this);

        // Runs after every view lookup, because it sets adapters on listViewLeft and addlayout.
        listViewLeftInit();
    }
    private void initFootView() {
        // The footer opens the restore dialog, where a hidden group can be shown again.
        addlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    initAddDialog();

            }
        });
        // The footer shows only while some name is hidden, since the restore dialog would
        // otherwise be empty.
        if (Utils.isEmpty(Utils.Get_Data_From(context, "user_info", "hidetags"))) {
            addlayout.setVisibility(View.GONE);
        }else {
            addlayout.setVisibility(View.VISIBLE);
        }
    }
    //初始化左边的list
    private void listViewLeftInit(){
        initFootView();

        // Rebuilds everything from tags_list each time, so calling it after "hidetags" changes
        // shows the new hidden set without stale entries.
        tags_list_temp.clear();
        tags_list_jj.clear();
        removelist.clear();
        tags_list_temp.addAll(tags_list);
        String hidetags=Utils.Get_Data_From(context,"user_info","hidetags");
        if(Utils.isEmpty(hidetags)){
            adapter_left = new Adapter_pop_left(context, tags_list_temp);
            listViewLeft.setAdapter(adapter_left);
        }else{
            // Drops the trailing comma before splitting. For example "Job,Level," becomes
            // "Job,Level" and gives removelist [Job, Level].
            String htags=hidetags.substring(0,Utils.Get_Data_From(context,"user_info","hidetags").length()-1);
            if(htags.contains(",")){
                for(int i=0;i<htags.split(",").length;i++){
                    removelist.add(htags.split(",")[i]);
                }
            }else{
                removelist.add(htags);
            }
            // Uses a substring match, so a hidden name "Job" also hides a group named "Job Level".
            // The break keeps each group from being added to tags_list_jj more than once.
            for(int i=0;i<tags_list_temp.size();i++){
                for(int j=0;j<removelist.size();j++){
                    if(tags_list_temp.get(i).getName().contains(removelist.get(j))){
                        tags_list_jj.add(tags_list_temp.get(i));
                        break;
                    }
                }
            }
            // removeAll compares objects from tags_list_jj, which came from tags_list_temp, so
            // exactly those groups leave the visible list.
            tags_list_temp.removeAll(tags_list_jj);
            adapter_left = new Adapter_pop_left(context, tags_list_temp);
            listViewLeft.setAdapter(adapter_left);
        }

    }
    private void getAllTagsHttp(){
        // Sends the request with the company and user ids. The reply reaches handlerMessage
        // through handlerHolder.
        xhu = new XutilsHttpUtil(context,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid",UserData.UserId(context));

        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=GetUserTag&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void departBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A reply whose "state" is "false" returns here, so the popup is never built. A
            // missing key throws JSONException, which the catch prints.
            if(json.getString("state").equals("false")) return;
            Type type_cj = new TypeToken<List<Entity_ColleagueTags>>() {
            }.getType();
            // Gson builds new group objects each time. Adapters made earlier keep pointing at the
            // old list, which is why viewInit and the tree adapter are created after this
            // assignment.
            tags_list= new Gson().fromJson(json.getString("data"), type_cj);
            viewInit();
            // Passing "" as the type keeps the group checkboxes visible in the tree.
            adapterElist = new EListAdapter(context, tags_list,"");
            elistView.setAdapter(adapterElist);

            // Replaces the child-click listener set in viewInit. A child row tap now toggles that
            // child through handleClick, and returning true marks the click as handled.
            elistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent,
                                            View v, int groupPosition, int childPosition, long id) {

                    handleClick(childPosition,groupPosition);
                    return true;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 展示
     *
     * @param parentView
     */
    public void showAsDropDown(View parentView) {
        // The popup exists only after a successful tag reply, so an early call shows nothing.
        if (popupWindow == null) {
            return;
        }
        // Focus and outside touch are set before the popup is shown. That lets it take key input
        // and close when the user touches outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
        popupWindow.showAsDropDown(parentView);
    }


    /**
     * 隐藏菜单
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
    private OnGetIdListener onGetIdListener;

    public interface OnGetIdListener {
        void getId(String id1, String id2,String name);
    }

    public void SetOnGetIdListener(OnGetIdListener onGetIdListener) {
        this.onGetIdListener = onGetIdListener;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Only code 200 from the HTTP helper is handled. Its obj carries the reply text.
        if(msg.what==200){
            departBackInfo(msg.obj.toString());
        }
    }

    public interface OnGetFilterStr {
        void getFilter(String dep, String job,String level,String others);
    }
    private OnGetFilterStr onGetFilterStr;

    public void SetOnGetFilterListener(OnGetFilterStr onGetFilterStr) {
        this.onGetFilterStr = onGetFilterStr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any click on either list reveals the right panel and the button bar.
        rightLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        if (parent == listViewLeft) {
            currPos = position;
            adapter_left.setSelectedPosition(position);
            adapter_left.notifyDataSetInvalidated();
            // The group named "部门" uses the expandable tree, which always shows tags_list index 0.
            // Every other group gets a fresh flat adapter over its own items.
            if (tags_list_temp.get(position).getName().equals("部门")) {
                elistView.setVisibility(View.VISIBLE);
                listViewRight.setVisibility(View.GONE);
            } else {
                elistView.setVisibility(View.GONE);
                listViewRight.setVisibility(View.VISIBLE);
                // A new adapter is built on each left click, so adapter_right always refers to the
                // group at currPos.
                adapter_right = new Adapter_pop_right(context, tags_list_temp.get(position).getTags());
                listViewRight.setAdapter(adapter_right);
            }

        } else if (parent == listViewRight) {
            // Toggles the tapped item. The loop below then unchecks every other item, so each
            // group has at most one checked item, and tapping a checked item leaves none checked.
            if(tags_list_temp.get(currPos).getTags().get(position).isCheck()){
                tags_list_temp.get(currPos).getTags().get(position).setCheck(false);
            }else{
                tags_list_temp.get(currPos).getTags().get(position).setCheck(true);
            }


            // Right-list toggles only change flags. They are reported the next time getSelectStr
            // runs.
            for(int i=0;i<tags_list_temp.get(currPos).getTags().size();i++){
                if(i!=position){
                    tags_list_temp.get(currPos).getTags().get(i).setCheck(false);
                }
            }
            adapter_right.notifyDataSetChanged();

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Hides the long-pressed group after the user confirms.
        Dialog_Ask_Del dialog_Menu=new Dialog_Ask_Del(context,"确定要隐藏该选项吗？");
        dialog_Menu.dialog();

        dialog_Menu.setDelListener(new Dialog_Ask_Del.DelListener() {
            @Override
            public void delete() {
                String hidetags=Utils.Get_Data_From(context,"user_info","hidetags");
                // Substring test against the whole saved string. A name already contained in it is
                // not added again.
                if(hidetags.contains(tags_list_temp.get(position).getName())){
                    return;
                }
                // Appends "name," so the saved value stays comma-terminated. For example "Job,"
                // becomes "Job,Level,".
                Utils.Set_Data_To_Save(context,"user_info","hidetags",hidetags+""+tags_list_temp.get(position).getName()+",");
                String htags=Utils.Get_Data_From(context,"user_info","hidetags");
                htags=htags.substring(0,htags.length()-1);
                // Keeps currPos on the same group after an earlier row is removed. With currPos 3,
                // hiding row 1 makes it 2.
                if(position<currPos){
                    currPos--;
                }
                // A comma left after trimming means at least two names are now hidden, so the row
                // is removed in place and the rest of the state is kept. With a single hidden name
                // the list is rebuilt by listViewLeftInit, which also shows the footer.
                if(htags.contains(",")){
                    removelist.add(tags_list_temp.get(position).getName());
                    tags_list_temp.remove(position);
                    adapter_left.notifyDataSetChanged();
                }else{
                    listViewLeftInit();
                }

            }

            @Override
            public void cancel() {

            }
        });
        return true;
    }

    private void clearAll() {
        // Unchecks every item in every group. Only group 0, the department tree, has children, so
        // only its children are cleared.
        int size1 = tags_list.size();
        for (int i = 0; i < size1; i++) {
            int size2 = tags_list.get(i).getTags().size();
            for (int j = 0; j < size2; j++) {
                if (tags_list.get(i).getTags().get(j).isCheck()) {
                    tags_list.get(i).getTags().get(j).setCheck(false);
                }
                if (i == 0) {
                    int size3 = tags_list.get(i).getTags().get(j).getChilds().size();
                    for (int k = 0; k < size3; k++) {
                        if (tags_list.get(i).getTags().get(j).getChilds().get(k).isCheck()) {
                            tags_list.get(i).getTags().get(j).getChilds().get(k).setCheck(false);
                        }
                    }
                }

            }
        }
        // The adapters are null until their lists have been used, so each refresh is guarded.
        if (null != adapter_right) {
            adapter_right.notifyDataSetChanged();
        }
        if (null != adapterElist) {
            adapterElist.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // OK clears first, so getSelectStr reports the all-empty filter "010_010_010_010" and the
        // popup closes.
        if (v == blackLayout) {
            dismiss();
        } else if (v == btn_clear) {
            clearAll();
        } else if (v == btn_ok) {
            clearAll();
            getSelectStr();
            dismiss();
        }
    }


    public class ViewHolder {
        private TextView tvGroup;
        private TextView tvChild;
        private CheckBox checkBoxGroup;
        private CheckBox checkBoxChild;

    }



    public class EListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<Entity_ColleagueTags> list;
        /**
         * "single" hides the group checkboxes. Any other value shows them.
         */
        private String type;

        public EListAdapter(Context context, List<Entity_ColleagueTags> list,String type) {
            super();
            this.context = context;
            this.list = list;
            this.type=type;
        }


        @Override
        public boolean hasStableIds() {
            return true;
        }

        class Group_CheckBox_Click implements View.OnClickListener {
            private int groupPosition;

            Group_CheckBox_Click(int groupPosition) {
                super();
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View v) {
                // Toggles the department and copies its new state to every child. Checking a group
                // checks all its members, and unchecking it clears them all.
                if (list.get(0).getTags().get(groupPosition).isCheck()) {
                    list.get(0).getTags().get(groupPosition).setCheck(false);
                } else {
                    list.get(0).getTags().get(groupPosition).setCheck(true);
                }
                int cn = list.get(0).getTags().get(groupPosition).getChilds().size();
                boolean isChecked = list.get(0).getTags().get(groupPosition).isCheck();
                for (int i = 0; i < cn; i++) {
                    list.get(0).getTags().get(groupPosition).getChilds().get(i).setCheck(isChecked);
                }

                // Redraws the tree and reports the new filter at once. getSelectStr also closes
                // the popup.
                EListAdapter.this.notifyDataSetChanged();
                getSelectStr();
            }
        }

        class Child_CheckBox_Click implements View.OnClickListener {
            private int groupPosition;
            private int childPosition;

            Child_CheckBox_Click(int groupPosition, int childPosition) {
                super();
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View v) {
                // Shares handleClick with the row listener set in departBackInfo, so a checkbox
                // tap and a row tap behave the same.
                handleClick(childPosition,groupPosition);

            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Groups are the items of tags_list index 0, and children are their getChilds lists.
            return list.get(0).getTags().get(groupPosition).getChilds().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expanable_child_layout, null);
                holder.tvChild = (TextView) convertView.findViewById(R.id.childName);
                holder.checkBoxChild = (CheckBox) convertView.findViewById(R.id.childBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvChild.setText(list.get(0).getTags().get(groupPosition).getChilds().get(childPosition).getSname());
            holder.checkBoxChild.setChecked(list.get(0).getTags().get(groupPosition).getChilds().get(childPosition).isCheck());
            // A new listener is set on every bind because recycled views move to other positions.
            holder.checkBoxChild.setOnClickListener(new Child_CheckBox_Click(groupPosition, childPosition));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(0).getTags().get(groupPosition).getChilds().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(0).getTags().get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // The tree has as many groups as the department tag has items.
            return list.get(0).getTags().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expanable_group_layout, null);
                holder.tvGroup = (TextView) convertView.findViewById(R.id.groupName);
                holder.checkBoxGroup = (CheckBox) convertView.findViewById(R.id.groupBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is set both ways because a recycled view may keep the other state.
            if(type.equals("single")){
                holder.checkBoxGroup.setVisibility(View.GONE);
            }else{
                holder.checkBoxGroup.setVisibility(View.VISIBLE);
            }
            holder.tvGroup.setText(list.get(0).getTags().get(groupPosition).getSname());
            holder.checkBoxGroup.setChecked(list.get(0).getTags().get(groupPosition).isCheck());
            // Each bind installs a listener carrying the current group position, for the same
            // recycling reason as the child rows.
            holder.checkBoxGroup.setOnClickListener(new Group_CheckBox_Click(groupPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }



    //listview 左边适配器
    public class Adapter_pop_left extends BaseAdapter {
        private Context context;
        private List<Entity_ColleagueTags> list;
        /**
         * -1 means no row is highlighted. onItemClick sets it and then invalidates the list to
         * repaint.
         */
        private int selectedPosition = -1;

        public Adapter_pop_left(Context context, List<Entity_ColleagueTags> list) {
            super();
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

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        private class ViewHolder {
            private TextView name;
            private ImageView img;
            private LinearLayout layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_select, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());

             holder.img.setImageResource(R.drawable.more_small);
            // Both colours are set on every bind, so a recycled row never keeps an old highlight.
            if (selectedPosition == position) {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.common_grey));
            } else {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

    //listview 右边适配器
    public class Adapter_pop_right extends BaseAdapter {
        private Context context;
        private List<Entity_ColleagueTags.ChildTags> list;

        public Adapter_pop_right(Context context, List<Entity_ColleagueTags.ChildTags> list) {
            super();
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

        private class ViewHolder {
            private TextView name;
            private ImageView img;
            private LinearLayout layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_select, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getSname());
            // The image shows the item's check flag, which onItemClick keeps to at most one per
            // group.
            if(list.get(position).isCheck()){
                holder.img.setImageResource(R.drawable.img_checkbox_check);
            }else{
                holder.img.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            return convertView;
        }
    }

    /**
     * 获取筛选结果，格式为 部门_岗位_级别_其他，空项用010代替
     */
    private void getSelectStr() {

        // Builds four sections: department, job, level and others. Before the placeholders are
        // added, ids within a section are joined by "|" and others entries by ",".
        String dep = "";
        String jop= "";
        String jib= "";
        String str = "";


        // Matches groups by their fixed names. Any group named otherwise lands in the "others"
        // section.
        for(int i=0;i<tags_list.size();i++){
            if(tags_list.get(i).getName().equals("部门")){
                for(int j=0;j<tags_list.get(i).getTags().size();j++){

                    for(int k=0;k<tags_list.get(i).getTags().get(j).getChilds().size();k++){
                        // A checked department adds "deptId|childId|" once per child, and an
                        // unchecked one adds only its checked children. Department 5 with children
                        // 7 and 8 gives "5|7|5|8|". A checked department with no children adds
                        // nothing.
                        if(tags_list.get(i).getTags().get(j).isCheck()){
                            dep=dep+tags_list.get(i).getTags().get(j).getId()+"|"+tags_list.get(i).getTags().get(j).getChilds().get(k).getId()+"|";

                        }else{
                            if(tags_list.get(i).getTags().get(j).getChilds().get(k).isCheck()){
                                dep=dep+tags_list.get(i).getTags().get(j).getChilds().get(k).getId()+"|";
                            }
                        }

                    }
                }
            }
            if(tags_list.get(i).getName().equals("岗位")){
                for(int j=0;j<tags_list.get(i).getTags().size();j++){

                    if(tags_list.get(i).getTags().get(j).isCheck()){
                        // Assignment, not append, so the last checked job wins. The right list
                        // allows only one per group.
                        jop= tags_list.get(i).getTags().get(j).getId()+"|";
                    }

                }
            }
            if(tags_list.get(i).getName().equals("级别")){
                for(int j=0;j<tags_list.get(i).getTags().size();j++){
                    if(tags_list.get(i).getTags().get(j).isCheck()){
                        jib= tags_list.get(i).getTags().get(j).getId()+"|";
                    }
                }
            }
            // Other groups add "groupName-id," per checked item. For example "Skill-9,Skill-4,".
            if(!tags_list.get(i).getName().equals("部门")&&!tags_list.get(i).getName().equals("岗位")&&!tags_list.get(i).getName().equals("级别")){
                for(int j=0;j<tags_list.get(i).getTags().size();j++){
                    if(tags_list.get(i).getTags().get(j).isCheck()){
                        str += tags_list.get(i).getName()+"-"+tags_list.get(i).getTags().get(j).getId()+",";
                    }

                }
            }
        }
        // Each section drops its trailing separator. For example "5|7|" becomes "5|7".
        if(dep.length()>0){
            dep=dep.substring(0,dep.length()-1);
        }
        if(jop.length()>0){
            jop=jop.substring(0,jop.length()-1);
        }
        if(jib.length()>0){
            jib=jib.substring(0,jib.length()-1);
        }
        if(str.length()>0){
            str=str.substring(0,str.length()-1);
        }
        // The listener gets the three trimmed id strings before placeholders are added. The level
        // string is passed as the third argument.
        if(onGetIdListener!=null){
            onGetIdListener.getId(dep,jop,jib);
        }
        Message msg = new Message();
        msg.what = 100;
        // Each empty section becomes "010". The sections are chained with "_" in the order
        // department, job, level, others. Department "7", no job, level "3" and others "Skill-9"
        // give "7_010_3_Skill-9".
        if(Utils.isEmpty(dep)){
            dep=""+"010_";
        }else{
            dep=dep+"_";
        }
        if(Utils.isEmpty(jop)){
            jop=dep+"010_";
        }else{
            jop=dep+jop+"_";
        }
        if(Utils.isEmpty(jib)){
            jib=jop+"010_";
        }else{
            jib=jop+jib+"_";
        }
        if(Utils.isEmpty(str)){
            str=jib+"010";
        }else{
            str=jib+str;
        }
        msg.obj = str;
        handlermsg.sendMessage(msg);
        // The popup closes after every report. So a single tree checkbox or row tap also closes
        // it.
        dismiss();
    }
    public class Adapter_Dialog_List extends BaseAdapter {
        private Context context;
        private List<String> removelist;

        public Adapter_Dialog_List(Context context, List<String> removelist) {
            super();
            this.context = context;
            // Keeps the caller's list itself, so the dialog shows the current removelist.
            this.removelist=removelist;
        }

        @Override
        public int getCount() {
            return removelist.size();
        }

        @Override
        public Object getItem(int position) {
            return removelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolderSCA {
            private TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderSCA holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_list, null);
                holder = new ViewHolderSCA();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderSCA) convertView.getTag();
            }
            holder.name.setText(removelist.get(position));

            return convertView;
        }
    }
    private void initAddDialog() {
        AddOption addOption = new AddOption(context);
        // The cast below requires context to be an Activity.
        addOption.getWindow().setGravity(Gravity.CENTER_VERTICAL);    //设置dialog垂直居中显示
        addOption.show();
        WindowManager.LayoutParams params = addOption.getWindow().getAttributes();  //获取dialog布局的参数对象
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 70 percent of the screen width, truncated. A 1080-pixel screen gives 756.
        params.width = (int) (dm.widthPixels * 0.7);    //宽度为屏幕宽度*0.7
        addOption.getWindow().setAttributes(params);
    }
    class AddOption extends AlertDialog implements AdapterView.OnItemClickListener {
        private ListView listView;

        protected AddOption(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_selectlist);
            // The dialog lists the names currently hidden.
            listView=findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            Adapter_Dialog_List adapter_dialog_list=new Adapter_Dialog_List(context,removelist);
            listView.setAdapter(adapter_dialog_list);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Reads removelist.get(i) before listViewLeftInit clears and refills removelist.
            dismiss();
            String hidetags =Utils.Get_Data_From(context,"user_info","hidetags");
            // Removes the exact ",name," entry from the saved string. A comma is added in front
            // first so the leading entry also matches. "Job,Level," with Level picked becomes
            // ",Job," and then "Job,". Removing the last name leaves "", which hides the footer.
            hidetags=(","+hidetags).replace(","+removelist.get(i)+",",",").substring(1);
            Utils.Set_Data_To_Save(context,"user_info","hidetags",hidetags);
            // Rebuilds the left list so the restored group reappears.
            listViewLeftInit();
        }
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The listener from departBackInfo replaces this one on the tree. This method only marks
        // the click as handled.
        return true;
    }
    public void handleClick(int childPosition,int groupPosition){
        // Toggles one department member in group 0 of tags_list.
        if (tags_list.get(0).getTags().get(groupPosition).getChilds().get(childPosition).isCheck()) {
            tags_list.get(0).getTags().get(groupPosition).getChilds().get(childPosition).setCheck(false);


        } else {
            tags_list.get(0).getTags().get(groupPosition).getChilds().get(childPosition).setCheck(true);

        }
        //子项全部选中时父项也选中
        int cn = tags_list.get(0).getTags().get(groupPosition).getChilds().size();
        // Sets the department's own flag to "all members checked". With three members of which two
        // are checked, checking the third checks the department, and unchecking any member
        // unchecks it.
        boolean isAllChecked = true;

        for (int i = 0; i < cn; i++) {
            if (!tags_list.get(0).getTags().get(groupPosition).getChilds().get(i).isCheck()) {
                isAllChecked = false;
                break;
            }
        }
        tags_list.get(0).getTags().get(groupPosition).setCheck(isAllChecked);

        adapterElist.notifyDataSetChanged();
        // Reports the new filter after every member tap. getSelectStr also closes the popup.
        getSelectStr();
    }
}
