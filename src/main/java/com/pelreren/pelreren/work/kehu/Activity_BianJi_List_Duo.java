/*
 * Lets the user pick several names from a list and sends the picks back to the caller.
 * receiveValue splits the "data" extra on "_" into one Entity_User row per name. Any name that
 * also appears in the "content" extra starts out checked. Tapping a row flips its check flag and
 * redraws the adapter. Save joins the checked names with "_" in list order and returns them under
 * "data" with result code 3. Back closes the screen without setting a result.
 */
package com.pelreren.pelreren.work.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 多选选择
 */
public class Activity_BianJi_List_Duo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back;
    private ImageView imgadd,imgSearch;
    private TextView titleName;
    /**
     * Index into list of the row last tapped, after the one-row offset in onItemClick.
     */
    private int currentPos;
    private ListView listView;
    private Adapter_User adapter;
    private  Entity_User entity_user;
    private TextView save;
    private String data="",content="";
    /**
     * One Entity_User per name from the "data" extra, in the same order; the adapter shows this
     * list and the check flags live here.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_salesman_list,null);

    }

    @Override
    protected void findViewById() {
        // Reads from the view inflated in setConvertView, so that must have run first.
        back=(ImageView)view.findViewById(R.id.img_back);
        imgadd=(ImageView)view. findViewById(R.id.img_add);
        imgSearch=(ImageView)view.findViewById(R.id.imgSearch);
        titleName=(TextView)view.findViewById(R.id.titleName);
        save=(TextView)view.findViewById(R.id.save);
        listView=(ListView)view.findViewById(R.id.listView);
        imgSearch.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        titleName.setText("多选选择");
        receiveValue();

    }

    /**
     * The adapter is only built when extras exist; without a bundle the list view has no adapter.
     */
    private void receiveValue() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null)
        {
            data=bundle.getString("data");
            content=bundle.getString("content");
            String [] array=Utils.strToArray(data,"_");
            if(!Utils.isEmpty(content))
            {
                String[]array2=Utils.strToArray(content,"_");
                // Preselection needs an exact string match. With data "A_B_C" and content "B",
                // only row B starts checked, and duplicate names in data each become their own
                // row.
                for(int i=0;i<array.length;i++)
                {
                  entity_user = new Entity_User();
                    entity_user.setUsername(array[i]);
                    for(int j=0;j<array2.length;j++)
                    {
                        if(array2[j].equals(array[i]))
                        {
                            entity_user.setCheck(true);
                            // Stop at the first match; one match is enough to check the row.
                            break;
                        }

                    }
                    list.add(entity_user);
                }
            }
            else
            {
                for(int i=0;i<array.length;i++)
                {
                 entity_user = new Entity_User();
                    entity_user.setUsername(array[i]);
                    list.add(entity_user);
                }
            }
            adapter=new Adapter_User(Activity_BianJi_List_Duo.this,list,1);
            adapter.isLongState=true;
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        if (v==back)
        {
            Utils.hideInput(Activity_BianJi_List_Duo.this,v);
            finish();
        }
        else if(v==save)
        {
            // Builds the reply by appending each checked name plus "_". For checked rows A and C
            // this gives "A_C_", then the trim below gives "A_C".
            String str="";
            for(int i=0;i<list.size();i++)
            {
                if(list.get(i).getCheck())
                {
                    str+=list.get(i).getUsername()+"_";
                }
            }
            // With nothing checked str stays "", so no trim is done and an empty string is
            // returned.
            if(str.contains("_"))
            {
                str=str.substring(0,str.length()-1);
            }

            Intent intent=new Intent();
            intent.putExtra("data",str);
            // The caller reads result code 3 and the "data" extra.
            setResult(3,intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one, so position 3 toggles list entry 2.
        currentPos=position-1;
        if(list.get(currentPos).getCheck())
        {
            list.get(currentPos).setCheck(false);
        }
        else
        {
            list.get(currentPos).setCheck(true);
        }
        // Redraws the rows so the changed check state shows.
        adapter.notifyDataSetChanged();
    }
}
