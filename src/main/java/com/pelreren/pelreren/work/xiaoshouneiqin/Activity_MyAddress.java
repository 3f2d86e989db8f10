/*
 * Shows one salesperson's assigned sales areas at one level (province "sheng", city "shi" or
 * district "qu"), taken from the launching intent, and drills into the next level by reopening
 * itself with the clicked area's id as the parent id. The selected areas come from a server
 * request sent in initDate and go to listView1. At city and district level, a full region list is
 * then read from the cached "city" text or requested. It is filtered against those selections into
 * listView2. Every HTTP reply arrives as a Message on handlerHolder, and handlerMessage routes it
 * by code. Results from deeper levels travel back up through onActivityResult.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, long-click and handler listener, so every callback reads the shared
 * fields below.
 */
public class Activity_MyAddress extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener
{
    private ImageView back;//返回
    private ListViewForScrollView listView1;//已选区域列表
    private ListViewForScrollView listView2;//未选区域列表
    private TextView titleName;//标题
    private TextView text1;
    private TextView text2;
    private TextView noData;//暂无数据
    private Adapter_Select_Area adapter;
    private Adapter_Select_Area2 adapter2;

    /**
     * Only passed on unchanged to child instances of this activity.
     */
    private String src = "";
    private String yid;
    private String areaid;
    /**
     * Derived in receiveValue as "2", "1" or "0" for sheng, shi or qu; it stays "" for any other
     * type and is sent as the "type" query parameter.
     */
    private String typeid = "";
    /**
     * Drives clicks, the back result and the first adapter's column choice.
     */
    private String type;
    /**
     * Read from the same extra as type; httpBackInfo and getCityList branch on this copy instead.
     */
    private String types;
    private String ywyname;
    /**
     * Rebuilt before each request, so only one request's parameters are held at a time.
     */
    private RequestParams params = null;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;

    private String haveAreaName = "";
    private String del_type;//删除销售区域的类型
    /**
     * Set by item clicks and long clicks; it indexes list when launching a child, deleting, and
     * removing the deleted row.
     */
    private int currentPos;

    /**
     * Replaced wholesale by each parsed reply, so any adapter must be rebuilt to point at the new
     * object.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();//已经选择的区域
    private String[] shiArray = {"查看销售额", "对比其他业务员", "清空该区域"};


    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Full region list parsed by getCityList; it is the source that getList filters.
     */
    private ArrayList<Entity_Sign> listCity = new ArrayList<Entity_Sign>();//地区列表
    private ArrayList<Entity_Sign> listCity1 = new ArrayList<Entity_Sign>();//地区列表
    /**
     * Unselected cities under areaid. addAll appends without clearing, so a second region load
     * would duplicate rows.
     */
    private ArrayList<Entity_Sign> listCity2 = new ArrayList<Entity_Sign>();//地区列表
    /**
     * Unselected districts under areaid, filled the same appending way as listCity2.
     */
    private ArrayList<Entity_Sign> listCity3 = new ArrayList<Entity_Sign>();//地区列表

    private Dialog_List dialog_List;//列表弹出框
    private Entity_Company entity;
    private Entity_Sign entity_Sign;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_myaddress, null);
    }


    @Override
    protected void findViewById()
    {
        back = (ImageView) findViewById(R.id.img_back);
        listView1 = (ListViewForScrollView) findViewById(R.id.listView1);
        listView2 = (ListViewForScrollView) findViewById(R.id.listView2);
        titleName = (TextView) findViewById(R.id.titleName);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        noData = (TextView) findViewById(R.id.noData);
    }

    @Override
    protected void setListener()
    {
        listView1.setOnItemClickListener(this);
        back.setOnClickListener(this);
        // Fills typeid, yid and areaid, which getSortListHttp sends, and sets the title.
        receiveValue();

        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener()
        {
            @Override
            public void itemClick(String typeid, String kname)
            {

            }
        });
    }

    /**
     * Every value comes from the intent extras; with no extras the fields keep their defaults and
     * typeid stays "". Example: type "shi" gives typeid "1".
     */
    private void receiveValue()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            src = bundle.getString("src");// 从哪里开启的该Activity
            areaid = bundle.getString("id");
            yid = bundle.getString("yid");
            type = bundle.getString("type");// 当前的类型（省、市、区）
            types = bundle.getString("type");// 当前的类型（省、市、区）
            ywyname = bundle.getString("ywyname");
            titleName.setText(ywyname + "的销售区域");
            if (type.equals("sheng"))
            {
                typeid = "2";
            } else if (type.equals("shi"))
            {
                typeid = "1";
            } else if (type.equals("qu"))
            {
                typeid = "0";
            }
        }
    }

    /**
     * Parses the region JSON; a "state" of "false" only shows the server's msg. Otherwise "data"
     * becomes listCity, and the children of areaid not yet selected fill the lower list.
     */
    private void getCityList(String s)
    {
        try
        {
            JSONObject json = new JSONObject(s);
            String state = json.getString("state");
            if (state.equals("false"))
            {
                DialogFactory.showToast(Activity_MyAddress.this, json.getString("msg"));
                return;
            }
            String data = json.getString("data");
            Type type = new TypeToken<List<Entity_Sign>>()
            {
            }.getType();
            listCity = new Gson().fromJson(data, type);
            // Province level never loads regions, so only city and district are handled here.
            if (types.equals("shi"))
            {
                listCity2.addAll(getList(areaid));
                if (listCity2.size() == 0)
                {
                    // Hides the lower list's header when every child region is already selected.
                    text2.setVisibility(View.GONE);
                }
                adapter2 = new Adapter_Select_Area2(this, listCity2);
                listView2.setAdapter(adapter2);

            } else if (types.equals("qu"))
            {
                listCity3.addAll(getList(areaid));
                if (listCity3.size() == 0)
                {
                    text2.setVisibility(View.GONE);
                }
                adapter2 = new Adapter_Select_Area2(this, listCity3);
                listView2.setAdapter(adapter2);
            }
        } catch (JSONException e)
        {
            System.out.println(e.toString());
        }
    }

    // 取父ID下尚未被选择的区域
    private ArrayList<Entity_Sign> getList(String shengid)
    {
        // Example for "shi": listCity has A and B with parent 5 and C with parent 6, and list
        // holds shiname A; asking for "5" returns [B].
        ArrayList<Entity_Sign> listOne = new ArrayList<Entity_Sign>();

        for (int i = 0; i < listCity.size(); i++)
        {
            if (listCity.get(i).getParentid().equals(shengid))
            {
                if (types.equals("shi"))
                {
                    boolean isAdd = false;
                    for (int n = 0; n < list.size(); n++)
                    {
                        // City level matches a region's name against the selected entry's shiname.
                        if (listCity.get(i).getName().equals(list.get(n).getShiname()))
                            isAdd = true;
                    }
                    if (!isAdd)
                        listOne.add(listCity.get(i));
                } else if (types.equals("qu"))
                {
                    boolean isAdd = false;
                    for (int n = 0; n < list.size(); n++)
                    {
                        // District level matches against the selected entry's plain name instead.
                        if (listCity.get(i).getName().equals(list.get(n).getName()))
                            isAdd = true;
                    }
                    if (!isAdd)
                        listOne.add(listCity.get(i));
                }
            }
        }
        return listOne;
    }


    @Override
    protected void initDate()
    {
        //自定义handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        dialog = DialogFactory.loadDialogTran(Activity_MyAddress.this, getString(R.string.isloading));
        // The loading dialog created just above is dismissed when the first message reaches
        // handlerMessage.
        getSortListHttp();
    }

    private void getSortListHttp()
    {
        // Sends type and userid in the query string and the parent area id in the body;
        // handlerMessage passes code 200 to httpBackInfo, which parses this list.
        params = new RequestParams();
        params.addQueryStringParameter("type", typeid);
        params.addQueryStringParameter("userid", yid);
        params.addBodyParameter("salearea", areaid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetSaleareaByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the salesperson's selected areas, sets which sections show for the current level,
     * then for city and district loads the region list needed for the unselected section.
     */
    private void httpBackInfo(String s)
    {
        try
        {
            JSONObject json = new JSONObject(s);

            String state = json.getString("state");
            if (state.equals("false"))
            {
                DialogFactory.showToast(Activity_MyAddress.this, json.getString("msg"));
                return;
            }
            // Clears the old list object before the reference is replaced, so an adapter still
            // bound to it sees it empty.
            list.clear();
            String data = json.getString("data");
            Type type = new TypeToken<List<Entity_Sign>>()
            {
            }.getType();
            list = new Gson().fromJson(data, type);
            if (types.equals("sheng"))
            {
                // With nothing selected at province level, the whole selected section gives way to
                // the no-data text.
                if (list.size() == 0)
                {
                    text1.setVisibility(View.GONE);
                    listView1.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
                // Province level never shows the unselected section.
                text2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
            } else if (types.equals("shi"))
            {
                if (list.size() == 0)
                {
                    text1.setVisibility(View.GONE);
                    listView1.setVisibility(View.GONE);
                }
                // Reuses the region list stored under "city" when it is non-empty, and asks the
                // server for all regions otherwise; handlerMessage sends code 204 to getCityList.
                if (Utils.isEmpty(Utils.jsonFromTxt(Activity_MyAddress.this, "city")))
                {
                    xhu = new XutilsHttpUtil(Activity_MyAddress.this, handlerHolder);
                    params = new RequestParams();
                    xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_AllRegion&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

                } else
                {
                    getCityList(Utils.jsonFromTxt(Activity_MyAddress.this, "city"));
                }

            } else if (types.equals("qu"))
            {
                if (list.size() == 0)
                {
                    text1.setVisibility(View.GONE);
                    listView1.setVisibility(View.GONE);
                }
                if (Utils.isEmpty(Utils.jsonFromTxt(Activity_MyAddress.this, "city")))
                {
                    xhu = new XutilsHttpUtil(Activity_MyAddress.this, handlerHolder);
                    params = new RequestParams();
                    xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_AllRegion&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

                } else
                {
                    getCityList(Utils.jsonFromTxt(Activity_MyAddress.this, "city"));
                }
            }
            // Built after list is reassigned, so the adapter holds the newly parsed object.
            adapter = new Adapter_Select_Area(this, list);
            listView1.setAdapter(adapter);
        } catch (JSONException e)
        {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == back)
        {
            // Only the province level returns data to its caller; city and district just close.
            if (type.equals("sheng"))
            {
                String str = "";
                for (int i = 0; i < list.size(); i++)
                {
                    // Example: shengnames "A" and "B" build "A,B,", and the trailing comma is cut
                    // to "A,B". An empty list stays "" because it has no comma.
                    str = str + list.get(i).getShengname() + ",";
                }
                if (str.contains(","))
                {
                    str = str.substring(0, str.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("data", str);
                // Result code 4 carries the joined province names under "data".
                setResult(4, intent);
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        // Province opens city level and city opens district level, each with the clicked area's id
        // as parent; district items do nothing.
        currentPos = position;
        if (type.equals("sheng"))//如果类型为省
        {
            Intent intent = new Intent(Activity_MyAddress.this, Activity_MyAddress.class);
            intent.putExtra("src", src);// 从哪里开启的该Activity
            intent.putExtra("id", list.get(currentPos).getId());// 父ID
            intent.putExtra("type", "shi");// 当前的类型
            intent.putExtra("yid", yid);
            intent.putExtra("ywyname", ywyname);
            // Request code 1; the child's answer is handled in onActivityResult.
            startActivityForResult(intent, 1);
        } else if (type.equals("shi"))// 如果类型为市
        {
            Intent intent = new Intent(Activity_MyAddress.this, Activity_MyAddress.class);
            intent.putExtra("src", src);// 从哪里开启的该Activity
            intent.putExtra("id", list.get(currentPos).getId());// 父ID
            intent.putExtra("type", "qu");// 当前的类型
            intent.putExtra("yid", yid);
            intent.putExtra("ywyname", ywyname);
            startActivityForResult(intent, 1);
        } else if (type.equals("qu"))// 如果类型为区
        {

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        // Only records the position for deleteHttp; returning true consumes the long press.
        currentPos = position;
        return true;
    }

    private void deleteHttp()
    {
        // Replaces the dialog field, so handlerMessage dismisses this deleting dialog when the
        // reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_MyAddress.this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", yid);
        // Deletes the area at currentPos, so the position must still match list when the request
        // is built.
        params.addQueryStringParameter("salearea", list.get(currentPos).getId());
        params.addQueryStringParameter("type", del_type);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Del_SaleareaByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Shows the server's msg whether or not the delete worked, and removes the row only when
     * "state" is not "false".
     */
    private void deleteBackInfo(String s)
    {
        try
        {
            JSONObject json = new JSONObject(s);
            String state = json.getString("state");

            DialogFactory.showToast(Activity_MyAddress.this, json.getString("msg"));

            if (state.equals("false"))
            {
                return;
            }
            // Relies on currentPos and list being unchanged since the request, or a different row
            // is removed.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e)
        {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed by back at city or district level sets no result, so data arrives null
        // and is ignored here.
        if (data == null)
        {
            return;
        }
        if (resultCode == 0)
        {
            // Result 0 puts the child's serialized list at the front of the selected areas and
            // toggles the no-data text by the new size.
            list.addAll(0, (ArrayList<Entity_Sign>) data.getSerializableExtra("data"));
            adapter.notifyDataSetChanged();
            if (list.size() == 0)
            {
                noData.setVisibility(View.VISIBLE);
            } else
            {
                noData.setVisibility(View.GONE);
            }
        } else if (resultCode == 1)
        {
            // Result 1 is copied onward unchanged at every level and the activity finishes, so a
            // pick made deep down bubbles up to the first caller.
            if (type.equals("sheng"))
            {
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                intent.putExtra("shengname", data.getStringExtra("shengname"));
                setResult(1, intent);
                finish();
            } else if (type.equals("shi"))
            {
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                intent.putExtra("shengname", data.getStringExtra("shengname"));
                setResult(1, intent);
                finish();
            } else if (type.equals("qu"))
            {
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                intent.putExtra("shengname", data.getStringExtra("shengname"));
                setResult(1, intent);
                finish();
            }
        }
    }

    /**
     * Lists selected areas; as an inner class it reads the outer type to choose the name column:
     * shengname, shiname or name.
     */
    public class Adapter_Select_Area extends BaseAdapter
    {
        private Context context = null;
        /**
         * Holds the list reference given at construction; notifyDataSetChanged only shows changes
         * to that same object.
         */
        private List<Entity_Sign> list = null;

        public Adapter_Select_Area(Context context, List<Entity_Sign> list)
        {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // Inflates a row once and keeps its views in a tag, so recycled rows skip
            // findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_salearea, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
                viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Clears name1 because recycled rows may still show old text.
            viewHolder.name1.setText("");
            if (type.equals("sheng"))//如果类型为省
            {
                viewHolder.name2.setText(list.get(position).getShengname());
            } else if (type.equals("shi"))
            {
                viewHolder.name2.setText(list.get(position).getShiname());
            } else if (type.equals("qu"))
            {
                viewHolder.name2.setText(list.get(position).getName());
            }
            // The checkbox is hidden, as this list only displays.
            viewHolder.checkBox.setVisibility(View.GONE);
            return convertView;
        }


        private class ViewHolder
        {
            private TextView name1;
            private TextView name2;
            private CheckBox checkBox;
        }
    }

    /**
     * Lists the unselected child regions, so it always shows the region's plain name whatever the
     * level.
     */
    public class Adapter_Select_Area2 extends BaseAdapter
    {
        private Context context = null;
        private List<Entity_Sign> list = null;

        public Adapter_Select_Area2(Context context, List<Entity_Sign> list)
        {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_salearea, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
                viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name1.setText("");
            viewHolder.name2.setText(list.get(position).getName());
            viewHolder.checkBox.setVisibility(View.GONE);
            return convertView;
        }


        private class ViewHolder
        {
            private TextView name1;
            private TextView name2;
            private CheckBox checkBox;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handlerHolder != null)
        {
            // Drops queued messages first; ispay then guards against any that still arrive.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
        {
            // Ends the HTTP helper's work when the activity is destroyed.
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg)
    {
        if (ispay)
        {
            // Dismissed before the switch so the loading dialog closes for failures and unknown
            // codes too.
            DialogFactory.dialogDismiss(Activity_MyAddress.this, dialog);
            switch (msg.what)
            {
                case 200://请求成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On network failure the no-data text appears only if nothing was loaded
                    // before.
                    if (list.size() == 0)
                    {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_MyAddress.this, getResources().getString(R.string.internet_less));
                    break;
                case 204://请求成功
                    getCityList(msg.obj.toString());
                    break;
            }
        }
    }

}
