package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;

import com.pelreren.pelreren.entity.Entity_User;

import java.io.Serializable;

/**
 * 销售开单 opened from the locally stored customer lists. Callers pass the customer's local row
 * (GeenDao_Client) as "data" plus clientid, name, salesid, ywyname, isywy, clientlat, LogisticsName;
 * the order form (Activity_Order_XiaoShouKaiDan) reads "data" as the salesperson, so it is rebuilt
 * as an Entity_User from salesid/ywyname/isywy and the row is kept as "client".
 */
public class Activity_XiaoShouKaiDan_ByDataBase extends Activity_Order_XiaoShouKaiDan {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("data");
        if (!(data instanceof Entity_User)) {
            Entity_User user = new Entity_User();
            user.setId(intent.getStringExtra("salesid"));
            user.setUsername(intent.getStringExtra("ywyname"));
            user.setIsywy(intent.getStringExtra("isywy"));
            intent.putExtra("client", data);
            intent.putExtra("data", user);
        }
        super.onCreate(savedInstanceState);
    }
}
