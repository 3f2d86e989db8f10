/*
 * Shows a grouped bar chart that compares, for each ywyid, the summed allmoney of Db_XsOrder rows
 * sent in the current date window against a second window derived by passing -1 to DateUtil for
 * both ends. onCreate runs initView, initClick and initData in that order. initData styles the
 * empty chart, then a worker thread queries the database, fills xValues, yValue1, yValue2 and
 * chartDataMap, and hands them to showBarChart on the UI thread. The loading dialog shown before
 * the queries is dismissed when showBarChart runs, and the back button clears the chart and
 * finishes the activity.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.charting.charts.BarChart;
import com.pelreren.pelreren.utils.charting.components.Legend;
import com.pelreren.pelreren.utils.charting.components.XAxis;
import com.pelreren.pelreren.utils.charting.components.YAxis;
import com.pelreren.pelreren.utils.charting.data.BarData;
import com.pelreren.pelreren.utils.charting.data.BarDataSet;
import com.pelreren.pelreren.utils.charting.data.BarEntry;
import com.pelreren.pelreren.utils.charting.formatter.LargeValueFormatter;
import com.pelreren.pelreren.utils.charting.formatter.ValueFormatter;
import com.pelreren.pelreren.utils.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityYxlTb extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private TextView titlname;
    private BarChart chart;
    private Typeface tfLight;
    private Db_XsOrderDao db_xsOrderDao;
    private String startdate = "", enddate = "",ywyids="";
    private ArrayList<BarEntry> values1 = new ArrayList<>();//上一年
    private ArrayList<BarEntry> values2 = new ArrayList<>();//今年的
    private Dialog dialog;
    private String TAG = "ActivityYwyXlTb";
    /**
     * Insertion order decides dataset order and so which entry of colors each series gets: the
     * comparison window is put first and the current window second.
     */
    LinkedHashMap<String, List<Float>> chartDataMap = new LinkedHashMap<>();      // 指定图展示的顺序
    /**
     * xValues, yValue1 and yValue2 grow in step, one element per current-window row, so index i of
     * each refers to the same ywyid.
     */
    List<String> xValues = new ArrayList<>();//x轴文字
    List<Float> yValue1 = new ArrayList<>();//上一年
    List<Float> yValue2 = new ArrayList<>();//今年
    List<Integer> colors = new ArrayList<Integer>();//颜色
    float groupSpace = 0.16f;//柱状图的间隙
    float barSpace = 0.12f;//组内具体柱状图间隙
    float barWidth = 0.88f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ywyxltb);
        initView();
        initClick();
        initData();
    }

    public void initView() {
        // Must run before setCharing, which applies tfLight to the legend and axes; onCreate calls
        // initView before initData to keep that order.
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        chart = findViewById(R.id.barChart);
        back = findViewById(R.id.back);
        titlname = findViewById(R.id.titleName);
    }

    public void initClick() {
        RxView.clicks(back, this::onClick);
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
        }
        // Two colors are supplied: index 0 colors the first chartDataMap entry and index 1 the
        // second.
        Integer[] colorArray = new Integer[]{
                getResources().getColor(R.color.chartreuse),
                getResources().getColor(R.color.orange),
        };
        List<Integer> list = Arrays.asList(colorArray);
        colors.addAll(list);
        // The database is picked by the comid stored in preferences, with an empty string as the
        // default.
        db_xsOrderDao = DataBaseOpenHelper.getDatabase(this, SPUtils.getParam(ActivityYxlTb.this, "comid", "")).db_xsOrderDao();
        titlname.setText("销售额同比");
        dialog = DialogFactory.loadDialogBlack(ActivityYxlTb.this, getString(R.string.loading));
        // Styles the chart before any data exist; showBarChart later adds only data, group layout
        // and axis formatters.
        setCharing();
        // The queries run off the UI thread; the fields written here are read only after
        // runOnUiThread posts showBarChart.
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                // startdate and enddate are overwritten with DateUtil's results before any query,
                // so both windows and both series labels use the new values.
                startdate = DateUtil.getFistDateByTime(startdate);
                enddate = DateUtil.getLastDateByTime(enddate);
                String oneDay = DateUtil.getUpOrNextYearYMD(startdate, -1);
                String startDateStr = oneDay + " 00:00:00";
                String endday = DateUtil.getUpOrNextYearYMD(enddate, -1);//上一年的同期结束时间
                String endDateStr = endday + " 59:59:59";
                // Collects the distinct ywyid values of the current window as one comma-joined
                // string, which is spliced into the IN clause of both later queries, so comparison
                // totals are limited to ywyids that appear in the current window. If no model
                // comes back, ywyids keeps its initial empty string.
                String sql = "select GROUP_CONCAT(DISTINCT ywyid) as str1 from Db_XsOrder where senddate between '" + startdate + " 00:00:00' and '" + enddate + " 59:59:59'";
                E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql));
                if (e_modle != null) {
                    ywyids = e_modle.getStr1();
                }
                // Returns one row per ywyid holding the summed allmoney; ifnull makes a null
                // amount count as zero.
                String queryString = "select sum(ifnull(allmoney,0)) as allmoney1,ywyid as str1,yname as str2 from Db_XsOrder where senddate between '" + startdate + " 00:00:00' and '" + enddate + " 59:59:59' " +
                        "and ywyid in (" + ywyids + ") Group By ywyid";
                List<E_Modle> listtb1 = db_xsOrderDao.getXsOrderModleBySql(new SimpleSQLiteQuery(queryString));
                String upqueryString = "select sum(ifnull(allmoney,0)) as allmoney1,ywyid as str1,yname as str2 from Db_XsOrder where senddate between '" + startDateStr + "' and '" + endDateStr + "' " +
                        "and ywyid in (" + ywyids + ") Group By ywyid";
                List<E_Modle> listupweek = db_xsOrderDao.getXsOrderModleBySql(new SimpleSQLiteQuery(upqueryString));
                // Current-window rows drive the x axis, and each is matched by equal str1 to a
                // comparison row through a linear scan. A missing match adds 0, so yValue1 always
                // has the same length as yValue2. Example: current rows for ids 3 and 7, with only
                // id 7 in the comparison window, give yValue1 = [0.0, total of 7].
                for (E_Modle e_modleitem : listtb1) {
                    xValues.add(e_modleitem.getStr2());
                    yValue2.add(Float.parseFloat(e_modleitem.getAllmoney1str()));
                    boolean isadd = false;
                    for (E_Modle e_modleitem1 : listupweek) {
                        if (e_modleitem1.getStr1().equals(e_modleitem.getStr1())) {
                            isadd = true;
                            yValue1.add(Float.parseFloat(e_modleitem1.getAllmoney1str()));
                            break;
                        }
                    }
                    if (!isadd) {
                        yValue1.add(Float.parseFloat("0.0"));
                    }
                }

                // A series label is built from the first two dash-separated parts of each end:
                // "yyyy-MM" when both ends share year and month, otherwise "yyyy-MM~yyyy-MM".
                String[] startDay = oneDay.split("-");
                String[] endDay = endday.split("-");
                if (startDay[0].equals(endDay[0]) && startDay[1].equals(endDay[1])) {
                    chartDataMap.put(startDay[0] + "-" + startDay[1], yValue1); //指定数据对
                } else {
                    chartDataMap.put(startDay[0] + "-" + startDay[1] + "~" + endDay[0] + "-" + endDay[1], yValue1); //指定数据对
                }

                String[] startWeek = startdate.split("-");
                String[] endWeek = enddate.split("-");
                if (startWeek[0].equals(endWeek[0]) && startWeek[1].equals(endWeek[1])) {
                    chartDataMap.put(startWeek[0] + "-" + startWeek[1], yValue2); //指定数据对
                } else {
                    chartDataMap.put(startWeek[0] + "-" + startWeek[1] + "~" + endWeek[0] + "-" + endWeek[1], yValue2); //指定数据对
                }
                // The chart and the dialog are touched only from the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showBarChart(xValues, chartDataMap, colors);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (back == v) {
            // Clears the chart data before the activity finishes.
            chart.clear();
            finish();
        }
    }

    private void setCharing() {
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        // The 30 units of extra bottom space hold the legend, which is drawn inside the chart at
        // bottom center.
        chart.setExtraBottomOffset(30f);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setTypeface(tfLight);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(tfLight);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        // This formatter is replaced by the one showBarChart sets once data arrive.
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceBottom(60f);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title bar shows only in portrait, so in landscape the chart gets the full height.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        } else {
            //横屏
            findViewById(R.id.title).setVisibility(View.GONE);
        }
    }

    public void showBarChart(final List<String> xaisValues, LinkedHashMap<String, List<Float>> dataList, List<Integer> colors) {
        DialogFactory.dialogDismiss(ActivityYxlTb.this, dialog);
        List<IBarDataSet> sets = new ArrayList<>();
        int clitemindex = 0;
        // One BarDataSet is built per map entry, in insertion order. Each bar's x is its index
        // into xaisValues, and its label is the map key.
        for (Map.Entry<String, List<Float>> o : dataList.entrySet()) {
            String key = o.getKey();
            List<Float> vals = o.getValue();
            List<BarEntry> barEntries = new ArrayList<>();
            for (int i = 0; i < vals.size(); i++) {
                barEntries.add(new BarEntry(i, vals.get(i)));
            }
            BarDataSet set = new BarDataSet(barEntries, key);
            initBarDataSet(set, colors.get(clitemindex));
            sets.add(set);
            clitemindex += 1;
        }
        // The axis spans 0 to the number of labels, one x unit per ywyid group.
        chart.getXAxis().setAxisMinimum(0);
        chart.getXAxis().setAxisMaximum(xaisValues.size());
        chart.getXAxis().setCenterAxisLabels(true);
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are centered on each group. The value is truncated to an int and wrapped
                // modulo the label count to pick the name, so 1.5 shows xaisValues[1].
                return xaisValues.get((int) Math.abs(value) % xaisValues.size());
            }
        });
        chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return Utils.getStringByFolat("" + Utils.formatComma0BigDecimal(value));
            }
        });
        BarData data = new BarData(sets);
        // With two datasets each bar is 0.35 wide. Together with the 0.3 group space passed to
        // groupBars, one group fills one x unit: 2 × 0.35 + 0.3 = 1.0. So group i spans i to i+1,
        // which matches the axis range and the centered labels.
        data.setBarWidth(0.7f / (float) dataList.size()); // x2 dataset 设置柱子的宽度
        data.groupBars(0f, 0.3f, 0f);// 设置柱子之前的距离

        chart.setData(data);

        // At most five x units show at once; with more ywyids the chart scrolls sideways.
        chart.setVisibleXRange((float) 0, (float) 5);
        chart.invalidate();
    }

    /**
     * Applied to every dataset, so each bar's value is drawn with it.
     */
    private void initBarDataSet(BarDataSet barDataSet, int color) {
        barDataSet.setColor(color);
        barDataSet.setFormLineWidth(2f);
        barDataSet.setFormSize(15.f);
        barDataSet.setDrawValues(true);
    }
}
