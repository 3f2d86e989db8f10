package com.pelreren.pelreren.work.feiyongguanli;

import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

/**
 * 报销记录 of an expense type's cap: the change log (act Get_Expensetypelog) that Activity_LogUtil
 * shows for src "shangxian". Extras from the cap screens: "id" (the expense type id) and "name"
 * (the title).
 */
public class Activity_PayMoney_Change extends Activity_LogUtil {
    @Override
    protected void initDate() {
        getIntent().putExtra("src", "shangxian");
        super.initDate();
    }
}
