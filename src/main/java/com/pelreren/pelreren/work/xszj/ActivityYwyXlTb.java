/*
 * Draws a grouped bar chart that compares each month's sales for one ywyid across two years.
 * onCreate must call initView, initClick and initData in that order, because initData uses the
 * chart and typeface that initView loads. A background thread queries Db_XsOrder twice, once for
 * the current year and once for the year DateUtil derives with -1. It turns the results into
 * twelve monthly totals per year, using 0 for months without orders. The totals and month labels
 * are kept in fields shared with showBarChart, which runs on the UI thread once both lists are
 * filled.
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

public class ActivityYwyXlTb extends AppCompatActivity implements View.OnClickListener {

    private BarChart chart;
    private ImageView back;
    private Typeface tfLight;
    /**
     * values1 and values2 are not read anywhere in this class; showBarChart builds its own entry
     * lists.
     */
    private ArrayList<BarEntry> values1 = new ArrayList<>();
    private ArrayList<BarEntry> values2 = new ArrayList<>();
    private String TAG = "ActivityYwyXlTb";
    private String ids;
    private Db_XsOrderDao db_xsOrderDao;
    private Dialog dialog;
    private TextView titlname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ywyxltb);
        initView();
        initClick();
        initData();
    }

    public void initView() {
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        chart = findViewById(R.id.barChart);
        back = findViewById(R.id.back);
        titlname = findViewById(R.id.titleName);
    }

    public void initClick() {
        RxView.clicks(back, this::onClick);
    }

    /**
     * Insertion order matters: the first entry (current year) gets the first color and the second
     * (previous year) the second, because showBarChart pairs map entries with colors by position.
     */
    LinkedHashMap<String, List<Float>> chartDataMap = new LinkedHashMap<>();
    /**
     * These lists are filled on the worker thread and read only in the runOnUiThread callback,
     * after the loop has finished.
     */
    List<String> xValues = new ArrayList();
    List<Float> yValue1 = new ArrayList();
    List<Float> yValue2 = new ArrayList();
    List<Integer> colors = new ArrayList<>();
    float groupSpace = 0.16f;
    float barSpace = 0.12f;
    float barWidth = 0.88f;

    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The salesperson id is read from the extra key "ysyid" and later bound as the ywyid
            // query argument.
            ids = bundle.getString("ysyid");
        }
        // Two colors, one per year series; showBarChart indexes this list by series number, so it
        // supports at most two series.
        List list = Arrays.asList(getResources().getColor(R.color.chartreuse), getResources().getColor(R.color.orange));
        colors.addAll(list);
        // The database opened depends on the "comid" preference, so each company value gets its
        // own order DAO.
        db_xsOrderDao = DataBaseOpenHelper.getDatabase(this, SPUtils.getParam(this, "comid", "")).db_xsOrderDao();
        String title = bundle.getString("title");
        titlname.setText(title + "销售同比");
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.loading));
        // Axis and legend styling is applied before the data arrives, so the chart is already
        // styled when showBarChart sets the data.
        setCharing();
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                String dateOne = DateUtil.getCurrentDate();
                dateOne = DateUtil.getUpOrNextYearYMD(dateOne, -1);
                // The first "-"-separated part of each date string is used as its year; each range
                // runs from 00:00:00 on 01-01 to 23:59:59 on the last day of December.
                String[] dateOneArr = dateOne.split("-");
                String dateStartOne = dateOneArr[0] + "-01-01 00:00:00";
                String dateOverOuntOne = DateUtil.getLastDayOfMonth(Integer.parseInt(dateOneArr[0]), 12) + " 23:59:59";
                String dateTwo = DateUtil.getCurrentDate();
                String[] dateTwoArr = dateTwo.split("-");
                String dateStartTwo = dateTwoArr[0] + "-01-01 00:00:00";
                String dateOverOuntTwo = DateUtil.getLastDayOfMonth(Integer.parseInt(dateTwoArr[0]), 12) + " 23:59:59";
                // this year's sales per month
                String sql = "select sum(allmoney) as allmoney1,month as str1 from (select allmoney as allmoney,substr(senddate,1,7) as month from Db_XsOrder where senddate between '" + dateStartTwo + "' and '" + dateOverOuntTwo + "' and ywyid = ?) Group By month";
                List<E_Modle> modleListTwo = db_xsOrderDao.getXsOrderModleBySql(new SimpleSQLiteQuery(sql, new Object[]{ids}));
                // last year's sales per month
                String sql2 = "select sum(allmoney) as allmoney1,month as str1 from (select allmoney as allmoney,substr(senddate,1,7) as month from Db_XsOrder where senddate between '" + dateStartOne + "' and '" + dateOverOuntOne + "' and ywyid = ?) Group By month";
                List<E_Modle> modleListOne = db_xsOrderDao.getXsOrderModleBySql(new SimpleSQLiteQuery(sql2, new Object[]{ids}));
                // Walks months 1 to 12 so both lists get exactly twelve values in month order, no
                // matter which months the queries returned.
                for (int i = 1; i < 13; i++) {
                    xValues.add(i + "月");
                    String monthTemp = "";
                    // Pads the month to two digits so it matches the substr key; for i = 3 the
                    // lookup key is the year followed by "-03".
                    if (i < 10) {
                        monthTemp = "0" + i;
                    } else {
                        monthTemp = i + "";
                    }
                    // Without a matching row the loop leaves hasDate false, and 0 is added so the
                    // month's slot is still filled.
                    boolean hasDate = false;
                    for (E_Modle e_modle : modleListTwo) {
                        if (e_modle.getStr1().equals(dateTwoArr[0] + "-" + monthTemp)) {
                            yValue1.add(Float.parseFloat(e_modle.getAllmoney1str()));
                            hasDate = true;
                            break;
                        }
                    }
                    if (!hasDate) {
                        yValue1.add(Float.parseFloat(0 + ""));
                    }
                    // Reset so the previous-year lookup does not inherit the current-year result.
                    hasDate = false;
                    for (E_Modle e_modle : modleListOne) {
                        if (e_modle.getStr1().equals(dateOneArr[0] + "-" + monthTemp)) {
                            yValue2.add(Float.parseFloat(e_modle.getAllmoney1str()));
                            hasDate = true;
                            break;
                        }
                    }
                    if (!hasDate) {
                        yValue2.add(Float.parseFloat(0 + ""));
                    }
                }
                chartDataMap.put(dateTwoArr[0] + "-01~" + dateTwoArr[0] + "-12", yValue1);
                chartDataMap.put(dateOneArr[0] + "-01~" + dateOneArr[0] + "-12", yValue2);
                // Chart updates must run on the UI thread, so rendering is posted back from the
                // worker.
                runOnUiThread(() -> {
                    showBarChart(xValues, chartDataMap, colors);
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (back == view) {
            // Clearing the chart before finish drops its data while the activity closes.
            chart.clear();
            finish();
        }
    }

    private void setCharing() {
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);

        chart.getDescription().setEnabled(false);
        chart.setExtraBottomOffset(30);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // Draws the legend inside the chart's bottom area; setExtraBottomOffset(30) above leaves
        // room for it.
        legend.setDrawInside(true);
        legend.setTypeface(tfLight);
        legend.setYOffset(0f);
        legend.setXOffset(10f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(8f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(tfLight);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        // A 60 percent bottom space combined with a minimum of 0 keeps bars starting at zero with
        // headroom under the axis.
        leftAxis.setSpaceBottom(60f);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Shows the title bar in portrait and hides it in other orientations to give the chart
        // more space.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.title).setVisibility(View.GONE);
        }
    }

    public void showBarChart(List<String> xValues, LinkedHashMap<String, List<Float>> linkedHashMap, List<Integer> colorList) {
        // Closing the loading dialog first means it disappears as soon as the data is ready to
        // draw.
        DialogFactory.dialogDismiss(this, dialog);
        List<IBarDataSet> barDataSets = new ArrayList<>();
        int index = 0;
        // Each map entry becomes one dataset whose x values are month indexes 0 to 11, labelled
        // with the map key and colored by its position.
        for (Map.Entry<String, List<Float>> tp : linkedHashMap.entrySet()) {
            String label = tp.getKey();
            List<Float> value = tp.getValue();
            List<BarEntry> values = new ArrayList<>();
            for (int i = 0; i < value.size(); i++) {
                values.add(new BarEntry(i, value.get(i)));
            }
            BarDataSet barDataSet = new BarDataSet(values, label);
            initBarDataSet(barDataSet, colorList.get(index));
            barDataSets.add(barDataSet);
            index++;
        }
        chart.getXAxis().setAxisMinimum(0);
        // The x axis runs from 0 to 12 so each month owns one unit, where its pair of bars is
        // grouped.
        chart.getXAxis().setAxisMaximum(xValues.size());
        chart.getXAxis().setCenterAxisLabels(true);
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // With centred labels the axis asks for positions such as 0.5; truncating gives
                // index 0, the first month label, and the modulo keeps the index inside the 12
                // labels.
                int v = (int) Math.abs(value);
                return xValues.get(v % xValues.size());
            }
        });
        // Set after the LargeValueFormatter from setCharing, so this formatter is the one the left
        // axis ends up with.
        chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return Utils.getStringByFolat(Utils.formatComma0BigDecimal(value) + "");
            }
        });
        // 设置数据
        BarData mBarData = new BarData(barDataSets);
        // Group width is sets × barWidth + 0.3; with two sets each bar is 0.35 wide and 2 × 0.35 +
        // 0.3 = 1.0, so each group fills exactly one x unit from 0 to 12.
        mBarData.setBarWidth(0.7f / linkedHashMap.size());
        mBarData.groupBars(0, 0.3f, 0);
        chart.setData(mBarData);
        // Limits the visible window to at most five x units, so the user scrolls to see the rest
        // of the twelve months.
        chart.setVisibleXRange(0, 5);
        chart.invalidate();
    }

    /**
     * Applies the series color, legend form size and line width, and turns on value labels above
     * each bar.
     */
    private void initBarDataSet(BarDataSet barDataSet, int color) {
        barDataSet.setColor(color);
        barDataSet.setFormLineWidth(2f);
        barDataSet.setFormSize(15.f);
        barDataSet.setDrawValues(true);
    }
}
