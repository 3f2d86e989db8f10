/*
 * Loads per-department sales totals for a date range from the local Db_XsOrder table and draws
 * them as a pie chart. initData reads the range, click type and department list from the fragment
 * arguments, shows a loading dialog and starts getDataList, which runs an aggregate SQL query on a
 * worker thread. That query fills dataMap with labelled amounts and lisgc with one color per added
 * slice. The UI thread then dismisses the dialog and calls setPieChart. setPieChart styles the
 * chart and hands off to setPieChartData, which sums total_values for MyValueFormatter to read
 * when labels are drawn.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchPiechartBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.charting.charts.PieChart;
import com.pelreren.pelreren.utils.charting.components.AxisBase;
import com.pelreren.pelreren.utils.charting.components.Legend;
import com.pelreren.pelreren.utils.charting.data.PieData;
import com.pelreren.pelreren.utils.charting.data.PieDataSet;
import com.pelreren.pelreren.utils.charting.data.PieEntry;
import com.pelreren.pelreren.utils.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PatchPieChart extends BaseFragment<PatchPiechartBinding> {

    private PieChart pieChart;
    /**
     * Department list from the arguments; each entry's id is matched against the grouped dept_id
     * of the query rows.
     */
    private ArrayList<Db_FenBu> data_bumeng;

    private String startdate = "";
    /**
     * "0" sums allmoney; any other value sums money_cj.
     */
    private String clicktype = "";
    private String enddate = "";
    public Dialog dialog;
    /**
     * Sum of all slice values, reset and rebuilt on every setPieChartData call so the formatter
     * can turn percentages back into amounts.
     */
    double total_values;


    /**
     * Filled in getDataList with one random color each time a slice is put into dataMap, then
     * passed to the data set as slice colors.
     */
    private List<Integer> lisgc = new ArrayList<>();

    @Override
    public void initView() {
        pieChart = vb.picchart;
    }

    @Override
    public void initClick() {
    }

    /**
     * Reused across calls and cleared in setPieChartData before refilling.
     */
    List<PieEntry> entries = new ArrayList<>();

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            enddate = bundle.getString("enddate");
            startdate = bundle.getString("startdate");
            clicktype = bundle.getString("clicktype");
            data_bumeng = (ArrayList<Db_FenBu>) bundle.getSerializable("data_bumeng");
        }

        // Created before the worker starts and dismissed only in the UI-thread callback once the
        // data is ready.
        dialog = DialogFactory.loadDialogBlack(mContext, getResources().getString(R.string.loading));
        getDataList();
    }


    /**
     * Raw map keyed by label and holding amount strings, passed where Map<String, Float> is
     * declared; setPieChartData therefore reads values through toString.
     */
    HashMap dataMap = new HashMap<>();

    private void getDataList() {
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                String sqlstr = "";
                // Both queries skip orders whose stateint is 5, 19 or 26 and group by dept_id, so
                // there is one summed row per department.
                if (clicktype.equals("0")) {
                    sqlstr = "select dept_id as str1,sum(ifnull(allmoney,0)) as allmoney1 from Db_XsOrder where stateint  not in (5,19,26) and createdate between ? and ?  Group By dept_id ";
                } else {
                    sqlstr = "select dept_id as str1,sum(ifnull(money_cj,0)) as allmoney1 from Db_XsOrder where stateint  not in (5,19,26) and createdate between ? and ?  Group By dept_id ";
                }

                // The two placeholders bind startdate and enddate to the inclusive BETWEEN on
                // createdate.
                List<E_Modle> list_Content = db_xsOrderDao.getXsOrderModleBySql(new SimpleSQLiteQuery(sqlstr, new Object[]{startdate, enddate}));
                lisgc.clear();
                dataMap.clear();
                // For each department except the one named by the literal, the first query row
                // with a matching id is used and the inner loop breaks.
                for (int i = 0; i < data_bumeng.size(); i++) {
                    if (!data_bumeng.get(i).getName().equals("全部")) {
                        for (int j = 0; j < list_Content.size(); j++) {
                            if (list_Content.get(j).getStr1().equals(data_bumeng.get(i).getId().toString())) {

                                String cb = "";
                                // A null sum is treated as "0"; otherwise the row's string form of
                                // the amount is used.
                                if (list_Content.get(j).getAllmoney1() == null) {
                                    cb = "0";
                                } else {
                                    cb = list_Content.get(j).getAllmoney1str();

                                }

                                // Only text not equal to "0" becomes a slice, so departments with
                                // no sales get neither a map entry nor a color.
                                if (!cb.equals("0")) {
                                    // The key joins name, amount and the currency character, so
                                    // the legend label shows both; an identical key replaces the
                                    // earlier value.
                                    dataMap.put(data_bumeng.get(i).getName() + cb + "元", cb);
                                    lisgc.add(randomColor());
                                }
                                break;
                            }
                        }
                    }
                }
                // Chart and dialog calls must run on the main thread, so the results are handed
                // back here.
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    setPieChart(pieChart, dataMap,"", true);
                });
            }
        });
    }
    public void setPieChart(PieChart pieChart, Map<String, Float> contentMap, String centerStr, boolean needLegend) {
        // With percent values on, the formatter receives each slice's percentage instead of its
        // raw amount.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        //设置图标矩形块离各边的距离
        pieChart.setExtraOffsets(28, 13, 28, 28);
        //设置拖动阻力
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //设置图标中心文字
        pieChart.setCenterText("");
        //设置是否可以继续转动
        pieChart.setRotationEnabled(true);
        //设置点击某块高亮与否
        pieChart.setHighlightPerTapEnabled(true);
        //设置圆圈中间文字大小
        pieChart.setCenterTextSize(22);
        //设置是否显示圆圈中间文字
        pieChart.setDrawCenterText(true);
        //设置初始旋转角度
        pieChart.setRotationAngle(120);
        //设置饼状图是否是空心
        pieChart.setDrawHoleEnabled(false);
        //设置图标中心的颜色
        pieChart.setHoleColor(Color.WHITE);
        //圆环的半径
        pieChart.setTransparentCircleRadius(61f);
        //设置圆环的颜色及透明度
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        //设置饼图块上是否显示标签文字
        pieChart.setDrawSliceText(false);

        //图例
        Legend legend = pieChart.getLegend();
        // When needLegend is true, the legend sits centered below the chart and wraps
        // horizontally; otherwise it is hidden.
        if (needLegend) {
            //设置图例是否启用
            legend.setEnabled(true);
            //设置图例显示的位置
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            //设置方向
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            //setDrawInside为false时图例不绘制在饼状图之上
            legend.setDrawInside(false);
            legend.setWordWrapEnabled(true);
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        } else {
            legend.setEnabled(false);
        }
        // Styling is applied before data is set so that invalidate at the end draws everything in
        // one pass.
        setPieChartData(pieChart, contentMap);
    }

    public int randomColor() {
        // A fresh Random per call; each channel is drawn from 0–255, so two slices can get similar
        // or equal colors.
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);
        return Color.rgb(red, green, blue);
    }

    private void setPieChartData(PieChart pieChart, Map<String, Float> contentMap) {
        total_values = 0;
        Iterator<Map.Entry<String, Float>> iterable = contentMap.entrySet().iterator();
        entries.clear();
        while (iterable.hasNext()) {

            // raw entry: the map values are actually strings
            Map.Entry entry = iterable.next();

            // Float.valueOf throws NumberFormatException if an amount string is not numeric.
            total_values += Float.valueOf(entry.getValue().toString());

            entries.add(new PieEntry(Float.valueOf(entry.getValue().toString()), entry.getKey().toString()));
        }

        //设置显示数据
        PieDataSet dataSet = new PieDataSet(entries, "");
        //定义图标块之间的距离
        dataSet.setSliceSpace(1f);
        //设置某一图块被选中时偏离饼状图中心的距离
        dataSet.setSelectionShift(5f);
        //设置饼状图每块的背景色
        dataSet.setColors(lisgc);

        dataSet.setValueLinePart1OffsetPercentage(60.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(android.graphics.Color.BLACK);
        // Values are drawn outside the slices with leader lines sized by the three preceding
        // settings.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);

        // Built with the chart, so getPieLabel can check whether percent values are enabled.
        MyValueFormatter xValueFormatter = new MyValueFormatter(pieChart);
        // Every label on the chart goes through getPieLabel of this formatter.
        pieData.setValueFormatter(xValueFormatter);

        //设置显示金额占饼状图百分比字体大小
        pieData.setValueTextSize(11f);
        //设置饼状图中外部数据显示颜色
        pieData.setValueTextColor(android.graphics.Color.DKGRAY);
        pieChart.setData(pieData);
        //清除高亮
        pieChart.highlightValues(null);
        //刷新图表
        pieChart.invalidate();
    }

    class MyValueFormatter extends PercentFormatter {

        public MyValueFormatter() {

        }

        /**
         * Grouped thousands with exactly one decimal place.
         */
        public DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

        private PieChart pieChart;

        public MyValueFormatter(PieChart pieChart) {
            this();
            this.pieChart = pieChart;
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Turns a percentage back into an amount: with total_values 2000 and value 25, this
            // gives 500 and returns "500.0 %".
            double sum_values_value = total_values * value / 100.0;
            return mFormat.format(sum_values_value) + " %";
        }

        /**
         * Callback for formatting each pieEntry in the chart
         */
        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {
            // The no-argument constructor leaves pieChart null, and then the raw value is
            // formatted without scaling.
            if (pieChart != null && pieChart.isUsePercentValuesEnabled()) {
                return getFormattedValue(value, null);
            } else {
                return mFormat.format(value);
            }
        }
    }

    @Override
    public void lazyLoadData() {

    }
}
