/*
 * Lets the user pick a weekend rest rule (Saturday, Sunday or both) for each of the five weeks of
 * a month, and returns the picks to the caller. getIntentData reads an Entity_Holiday from the
 * "data" extra. initDate turns its five codes into five Entity_User rows, each holding a week
 * label, the raw code (count) and the readable rule (count2). Tapping a row records its index in
 * currentpos and opens Dialog_List with the three rules. The dialog callback writes the chosen
 * strings into that row and refreshes the adapter. Save packs every row into two strings and
 * returns them with result code 3.
 */
package com.pelreren.pelreren.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Holiday;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_Holiday_ZhouMo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back;
    private TextView titleName,save;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Holiday adapter_holiday;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    private Entity_User entity_user;
    private Entity_Sign entity_sign;
    /**
     * Row labels for weeks one to five; index i pairs with fdata(i+1) of the holiday entity.
     */
    private String[] strings = {"每月第一周","每月第二周","每月第三周","每月第四周","每月第五周"};
    private String[] count2s =null;
    private String[] counts =null;
    /**
     * moreArray and more2Array are parallel: moreArray[i] is the label for code more2Array[i], the
     * same codes panData translates.
     */
    private String[] moreArray = { "周六休","周日休","双休"};
    private String[] more2Array = { "0","1","2"};

    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    private int currentpos;
    private Entity_Holiday entity_holiday;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_outside_all_sign, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
       titleName=(TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);

        save.setVisibility(View.VISIBLE);
        titleName.setText("自定义周末休");
    }

    /**
     * 监听事件
     */
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The five rows are fixed, so pull-to-refresh and load-more are both switched off.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        // Divider height is 0.5 dp converted to pixels.
        listView.setDividerHeight(Utils.dip2Px(this,Float.parseFloat("0.5")));
        swipeRefreshInit();
        dialog_list = new Dialog_List(this);
        // The two strings reported by the dialog go into count and count2 of the row last tapped.
        // The adapter shares this list, so notifyDataSetChanged shows the change at once.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name,String counts) {
                list.get(currentpos).setCount(name);
                list.get(currentpos).setCount2(counts);
                adapter_holiday.notifyDataSetChanged();
            }
        });
    }

    private void getIntentData(){
        // Requires the launching intent to carry extras with an Entity_Holiday under "data";
        // without extras, this line throws.
        entity_holiday = (Entity_Holiday)getIntent().getExtras().getSerializable("data");
        // count2s holds readable rules and counts holds the raw codes, both in week order, so
        // initDate can fill row i from index i of each.
        count2s= new String[]{
                panData(entity_holiday.getFdata1()),
                panData(entity_holiday.getFdata2()),
                panData(entity_holiday.getFdata3()),
                panData(entity_holiday.getFdata4()),
                panData(entity_holiday.getFdata5())
        };
        counts= new String[]{
                entity_holiday.getFdata1(),
                entity_holiday.getFdata2(),
                entity_holiday.getFdata3(),
                entity_holiday.getFdata4(),
                entity_holiday.getFdata5()
        };
    }

    @Override
    protected void initDate() {
        getIntentData();
        // Clearing first keeps a repeated initDate from appending a second set of five rows.
        list.clear();
        for (int i=0;i<strings.length;i++){
            entity_user = new Entity_User();
            entity_user.setUsername(strings[i]);
            entity_user.setCount2(count2s[i]);
            entity_user.setCount(counts[i]);
            list.add(entity_user);
        }
        adapter_holiday = new Adapter_Holiday(this, list);
        listView.setAdapter(adapter_holiday);

    }

    /**
     * Maps "0" to Saturday off, "1" to Sunday off and "2" to both; any other string gives an empty
     * label. A null argument throws, because equals is called on it.
     */
    private String panData(String data){
        if(data.equals("0")){
            return "周六休";
        }else if(data.equals("1")){
            return "周日休";
        }else if(data.equals("2")){
            return "双休";
        }else{
            return "";
        }
    }

    /**
     * 初始化加载动画出现的位置
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded here, so the spinner is stopped as soon as a refresh starts.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();

        }else if(v ==save){ //保存
            // Codes are joined in row order, each followed by "_"; for example, codes 0,1,2,0,1
            // give "0_1_2_0_1_". The summary adds one line per row: week label, then its readable
            // rule.
            String countList ="";
            String summary ="";
            for (int i = 0;i<list.size();i++){
                countList +=list.get(i).getCount()+"_";
                summary +=list.get(i).getUsername()+list.get(i).getCount2()+"\n";
            }
            Intent intent = new Intent();
            intent.putExtra("data", countList);
            intent.putExtra("data2", summary);
            // Result code 3 together with the "data" and "data2" extras is what the calling screen
            // receives.
            setResult(3,intent);
            finish();
        }
    }


    /**
     * Binds each row to the shared Entity_User list. It reuses the adapter_wifi layout, hiding the
     * check box and showing the arrow image.
     */
    class Adapter_Holiday extends BaseAdapter {
        private Context context; // 运行上下文
        private List<Entity_User> list;
        public Adapter_Holiday(Context context, List<Entity_User> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row view is inflated only when none is recycled; its child views are cached in
            // a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wifi, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
                viewHolder.img_more = (ImageView)convertView.findViewById(R.id.img_more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(list.get(position).getUsername());
            viewHolder.text3.setText(list.get(position).getCount2());
            // Visibility is set on every bind because a recycled row may come from anywhere, so
            // these settings must not be skipped.
            viewHolder.text3.setVisibility(View.VISIBLE);
            viewHolder.img_more.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            return convertView;
        }
        private class ViewHolder {
            private TextView name,text3,text8;
            private CheckBox checkBox;
            private ImageView img_more;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of row indexes, so tapping position 1 edits row 0.
        currentpos = position- 1;
        // The option list is rebuilt on each tap, and clearing stops options from piling up across
        // taps.
        listSelect.clear();
        for (int i = 0;i<more2Array.length;i++){
            entity_sign = new Entity_Sign();
            entity_sign.setId(more2Array[i]);
            entity_sign.setName(moreArray[i]);
            listSelect.add(entity_sign);
        }
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the HTTP helper if one was created.
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

}
