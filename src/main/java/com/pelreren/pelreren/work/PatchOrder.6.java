package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.sqlite.db.SimpleSQLiteQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private Adapter_Order adapter;
    private SimpleSQLiteQuery query;
    private java.util.List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private java.util.List<Entity_XiaoShouOrder> list = new ArrayList<>();

    private int loadType = 0;//0,本地切换数据 1,网络切换数据
    private int showtype = 0;//0,评论对话框  1,作废对话框
    private int comment_index = 0;//评论类型   1,回复   2,回复别人评论
    private int searchType = 0;
    private int bendisearchtype = 0;
    private boolean xseflag = false;

    private Dialog dialog;
    private String stateint = "";
    private String src = "";

    private String count_jb = "";
    private String ywyid = "";
    private String cids = "";
    private String startdate = "";
    private String enddate = "";
    private String kwStr = "";
    private String maxtc = "0";
    private String allmoney = "";

    private static String escapeQuotes(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    private String getKwStrByDate(int showtype, String[] strings) {
        String poststr = " and (";
        String kehustr = "";
        String str = "";
        String kehuids = "";
        if (searchType == 7 || searchType == 5) {
            for (int j = 0; j < strings.length; j++) {
                String mstr = strings[j];
                String sql = "select customerid as str1 from Db_Kehu where mobile like ?";
                E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%" + mstr + "%"}));
                if (e_modle != null && !TextUtil.isEmpty(e_modle.getStr1())) {
                    kehuids += e_modle.getStr1();
                }
            }
            if (!TextUtil.isEmpty(kehuids)) {
                kehustr = " or customerid in (" + kehuids + ")";
            }
        }
        for (int j = 0; j < strings.length; j++) {
            String mstr = escapeQuotes(strings[j]);
            switch (searchType) {
                case 1:// 客户
                    if (showtype == 1) {
                        str += " and customername like '%" + mstr + "%' ";
                    } else {
                        str += " and name like '%" + mstr + "%' ";
                    }
                    break;
                case 2:// 业务员
                    if (showtype == 1) {
                        str += " and ywyname like '%" + mstr + "%' ";
                    } else {
                        str += " and yname like '%" + mstr + "%' ";
                    }
                    break;
                case 3:
                    str += " and address like '%" + mstr + "%' ";
                    break;
                case 4:
                    if (showtype == 1) {
                        str += " and product_detail LIKE '%" + mstr + "%' ";
                    } else {
                        str += " and detail_array LIKE '%" + mstr + "%' ";
                    }
                    break;
                case 5:
                    if (showtype == 1) {
                        str += poststr + " product_detail LIKE '%" + mstr + "%' or address like '%" + mstr + "%' or ywyname like '%" + mstr + "%' or customername like '%" + mstr + "%' or takephone like '%" + mstr + "%' or num like '%" + mstr + "%'" + kehustr + ")";
                    } else {
                        str += poststr + " detail_array LIKE '%" + mstr + "%' or address like '%" + mstr + "%' or yname like '%" + mstr + "%' or name like '%" + mstr + "%' or takephone like '%" + mstr + "%' or num like '%" + mstr + "%'" + kehustr + ")";
                    }
                    break;
                case 6:
                    str += " and num like '%" + mstr + "%' ";
                    break;
                case 7:
                    str += poststr + "takephone like '%" + mstr + "%'" + kehustr + ")";
                    break;
            }
        }
        return str;
    }

    private void getHttpBack(String num) {
        bendisearchtype = 0;
        String str1 = "where comid = '" + comid + "'";
        if (!TextUtil.isEmpty(ywyid)) {
            str1 += " and userid = '" + ywyid + "'";
        }
        if (!TextUtil.isEmpty(cids)) {
            str1 += " and customerid in (" + cids + ")";
        }
        if (!stateint.equals("1001")) {
            if (stateint.equals("1002")) {
                str1 += " and state in (0,1,2,3,9,12,13)";
            } else if (stateint.equals("913")) {
                str1 += " and ((state = '9' and ydk+0 > 0) or state = '13')";
            } else if (stateint.equals("1120")) {
                str1 += " and state in (" + 11 + "," + 20 + ")";
            } else if (stateint.equals("2124")) {
                str1 += " and state in (" + 21 + "," + 24 + ")";
            } else if (stateint.equals("9")) {
                str1 += " and state in (9,12,13)";
            } else if (stateint.equals("1003")) {
                str1 += " and state in (1,0) and sendtype1 in (1,2) ";
            } else if (stateint.equals("3002")) {
                str1 += " and state in (2,0)";
            } else {
                str1 += " and state in (" + stateint + ")";
            }
        }
        if (src.equals("c1ri")) {
            str1 += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -1) + " 23:59:59' ";
        } else if (src.equals("c2ri")) {
            str1 += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -2) + " 23:59:59' ";
        } else if (src.equals("c3ri")) {
            str1 += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -3) + " 23:59:59' ";
        } else if (src.equals("xwqs")) {
            str1 += " and receipt_type in (0,2)";
        } else if (src.equals("xyqs")) {
            str1 += " and receipt_type ='1'";
        } else if (src.equals("xyth")) {
            str1 += " and receipt_type ='3'";
        } else if (src.equals("lsxq") || src.equals("xsjl")) {
            str1 += " and senddate >='0000-00-00 00:00:00'";
        }
        if (src.equals("bydswd")) {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                str1 += " and senddate between '" + startdate + "' and '" + enddate + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                str1 += " and num between '" + startdate + "' and '" + enddate + "' ";
            }
        }
        if (!TextUtil.isEmpty(kwStr)) {
            String[] strings = TextUtil.strToArray(kwStr, " ");

            if (src.equals("xsnq")) {
                bendisearchtype = 1;
                str1 += getKwStrByDate(1, strings);
            } else {
                for (int j = 0; j < strings.length; j++) {
                    String mstr = escapeQuotes(strings[j]);
                    str1 += " and (num like '%" + mstr + "%' or takeuser like '%" + mstr + "%' or " +
                            "takephone like '%" + mstr + "%' or customername like '%" + mstr + "%' or ywyname like '%" + mstr + "%' " +
                            "or createname like '%" + mstr + "%' or address like '%" + mstr + "%' or product_detail LIKE '%" + mstr + "%' )";
                }
            }
        }
        String whereStr;
        if (src.equals("my") || src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri")) {
            if (!TextUtil.isEmpty(num)) {
                str1 += " and num < '" + num + "'";
            }
            whereStr = str1 + " order by num desc limit 0,15";
        } else if (stateint.equals("1003") || stateint.equals("1002") || stateint.equals("3002") || stateint.equals("14")) {
            if (!TextUtil.isEmpty(num)) {
                str1 += " and num > '" + num + "'";
            }
            whereStr = str1 + " order by num asc  limit 0,15";
        } else {
            if (!TextUtil.isEmpty(num)) {
                str1 += " and num < '" + num + "'";
            }
            whereStr = str1 + " order by num desc limit 0,15";
        }
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttpBack, List dataList) {
                if (isHttpBack) {
                    if (dataList != null) {
                        ArrayList dataArrayList = (ArrayList) dataList;
                        setDataToList(dataArrayList);
                        loadType = 1;

                        if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit(num);
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(num);
                }
            }

            @Override
            public void ErroResult(String json) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String json) {
                showFalseView(json, dialog);
            }
        });
    }

    private void getCountBySql() {
        String columnStr = "count(*) as count1,sum(allmoney) as allmoney1";
        String str1 = "where comid = '" + comid + "'";
        if (!TextUtil.isEmpty(ywyid)) {
            str1 += " and userid = '" + ywyid + "'";
        }
        if (!TextUtil.isEmpty(cids)) {
            str1 += " and customerid in (" + cids + ")";
        }
        if (src.equals("c1ri")) {
            str1 += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -1) + " 23:59:59' ";
        } else if (src.equals("c2ri")) {
            str1 += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -2) + " 23:59:59' ";
        } else if (src.equals("c3ri")) {
            str1 += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -3) + " 23:59:59' ";
        } else if (src.equals("xwqs")) {
            str1 += " and receipt_type in (0,2)";
        } else if (src.equals("xyqs")) {
            str1 += " and receipt_type ='1'";
        } else if (src.equals("xyth")) {
            str1 += " and receipt_type ='3'";
        } else if (src.equals("lsxq") || src.equals("xsjl")) {
            str1 += " and senddate >='0000-00-00 00:00:00'";
        }
        if (!stateint.equals("1001")) {
            if (stateint.equals("1002")) {
                str1 += " and state in (0,1,2,3,9,12,13)";
            } else if (stateint.equals("913")) {
                str1 += " and ((state = '9' and ydk+0 > 0) or state = '13')";
            } else if (stateint.equals("1120")) {
                str1 += " and state in (" + 11 + "," + 20 + ")";
            } else if (stateint.equals("2124")) {
                str1 += " and state in (" + 21 + "," + 24 + ")";
            } else if (stateint.equals("9")) {
                str1 += " and state in (9,12,13)";
            } else if (stateint.equals("1003")) {
                str1 += " and state in (1,0) and sendtype1 in (1,2) ";
            } else if (stateint.equals("3002")) {
                str1 += " and state in (2,0)";
            } else {
                str1 += " and state in (" + stateint + ")";
            }
        }

        if (src.equals("bydswd")) {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                str1 += " and senddate between '" + startdate + "' and '" + enddate + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                str1 += " and num between '" + startdate + "' and '" + enddate + "' ";
            }
        }
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", str1);
        params.put("columnStr", columnStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttpBack, List dataList) {
                if (isHttpBack) {
                    if (dataList != null) {
                        ArrayList<E_Modle> e_modleArrayList = (ArrayList<E_Modle>) dataList;
                        if (e_modleArrayList != null && e_modleArrayList.size() > 0) {
                            count_jb = e_modleArrayList.get(0).getCount1();
                            allmoney = e_modleArrayList.get(0).getAllmoney1str();
                            mContext.runOnUiThread(() -> {
                                if (xseflag && stateint.equals("1002")) {
                                    vb.text2.setText("共:" + count_jb + "张单据\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
                                } else if (xseflag && stateint.equals("14")) {
                                    vb.text2.setText("共:" + count_jb + "张单据\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
                                } else {
                                    vb.text2.setText("共:" + count_jb + "张单据");
                                }
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                } else {
                    //获取数据失败进行本地查询
                    String countByType = Utils.getCountByType("", comid, src, stateint, "",
                            "", "", "", "", "", "");
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(countByType);
                    List<E_Modle> xsOrderModleBySql = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (xsOrderModleBySql.size() != 0) {
                        count_jb = xsOrderModleBySql.get(0).getCount1();
                        allmoney = xsOrderModleBySql.get(0).getAllmoney1str();
                        mContext.runOnUiThread(() -> {
                            if (xseflag && stateint.equals("1002")) {
                                vb.text2.setText("共:" + count_jb + "张单据\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
                            } else if (xseflag && stateint.equals("14")) {
                                vb.text2.setText("共:" + count_jb + "张单据\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
                            } else {
                                vb.text2.setText("共:" + count_jb + "张单据");
                            }
                        });
                    } else {
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String json) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String json) {
                showFalseView(json, dialog);
            }
        });
    }


    private void adapterInit(String num) {
        if (TextUtil.isEmpty(num)) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {//显示加载更多
                adapter.loadMoreComplete();
            }
        }
    }

    private void checkYiDuOrder(String num, int position) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", num);
        params.put("userid", userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {
                    String orderstr = entity_response.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(entity_response.getData(), type);
                    if (list != null && list.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list);
                    }
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object error) {
                showErrorView(dialog);
            }

        });
    }

    private void showPop(View view, String string) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置初始编辑框内容
        changeEditPop.setText(string);
        changeEditPop.requestFocus();
        if (string.length() > 0)
            changeEditPop.setSelection(string.length());
    }

    private void showDialogComment(String hint, String huihua, String touid, String touname) {
        DialogCommentFragment fragment = new DialogCommentFragment(getContext(), hint, huihua);
        fragment.showLayoutFragActivity();
        fragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String extra) {
                if (showtype == 0) {//评论对话框
                    if (comment_index == 1) {//回复
                        commentHttp(extra, 1, "", "");
                    } else if (comment_index == 2) {//回复别人的
                        commentHttp(extra, 1, touid, touname);
                    }
                } else if (showtype == 1) {//作废对话框
                    if (TextUtil.isEmpty(extra)) {
                        DialogFactory.showDialog(mContext, "请输入作废原因");
                    } else {
                        extra = "作废原因:" + extra;
                        comment_index = 1;
                        dropOrder(extra);
                    }
                }
            }
        });
    }

}
