/*
 * Shows a baby's recorded heights against gender-specific reference curves in a line chart, with a
 * text verdict and a face icon. After inflation, the view reads the selected baby and gender from
 * shared preferences. Two requests then go out: a judgement request that fills the text and icon,
 * and a growth-records request. When the records arrive, the reference curves are loaded from a
 * per-gender preference cache or the network and parsed into the point lists. The chart is then
 * rebuilt from those lists, so the baby's points must be filled before the curves are drawn.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyGrowthInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class HeightReportView extends LinearLayout {
    LineChartView chart;
    private String baby_id;

    public HeightReportView(Context context) {
        super(context);
    }

    public HeightReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Month labels from the reference data; their indices are the x positions of the reference
     * curves and the axis labels.
     */
    private List<String> month = new ArrayList<String>();
    private List<PointValue> minus1sd = new ArrayList<PointValue>();
    private List<PointValue> minus2sd = new ArrayList<PointValue>();
    private List<PointValue> minus3sd = new ArrayList<PointValue>();
    private List<PointValue> average_value = new ArrayList<PointValue>();
    private List<PointValue> plus1sd = new ArrayList<PointValue>();
    private List<PointValue> plus2sd = new ArrayList<PointValue>();
    private List<PointValue> plus3sd = new ArrayList<PointValue>();
    /**
     * Baby measurements plotted at x equal to each record's month number, not its index.
     */
    private List<PointValue> my_baby = new ArrayList<PointValue>();
    private List<AxisValue> mXAxisValues = new ArrayList<AxisValue>();
    /**
     * Chart lines rebuilt on each render; it is cleared first so repeated loads do not stack old
     * lines.
     */
    List<Line> lines = new ArrayList<Line>();
    private int gender;
    private TextView mText;
    private ImageView mFace;
    private LinearLayout ll_tips;
    private ImageView mLineMean;

    @Override
    protected void onFinishInflate() {
        // The child views are looked up before getBabyInfo runs, because it toggles their
        // visibility.
        super.onFinishInflate();
        chart = (LineChartView) findViewById(R.id.line_chart);
        mFace = (ImageView) findViewById(R.id.baby_face);
        mText = (TextView) findViewById(R.id.baby_info);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        mLineMean = (ImageView) findViewById(R.id.line_mean);
        getBabyInfo();
    }

    /**
     * Public so the chart can be refreshed after the selected baby changes; the preference file is
     * keyed by the logged-in member id.
     */
    public void getBabyInfo() {
        SharedPreferences sharedata = getContext().getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        baby_id = sharedata.getString("baby_id", null);
        gender = sharedata.getInt("gender", -1);
        // With no baby selected, a toast is shown and the chart stays visible, but nothing is
        // loaded into it.
        if (baby_id == null || baby_id.isEmpty()) {
            ToastUtil.show(getContext(), "请选择一个宝宝");
            ll_tips.setVisibility(GONE);
            chart.setVisibility(VISIBLE);
            mLineMean.setVisibility(VISIBLE);
        } else {
            // Only gender 1 or 2 has reference curves; any other value, including the -1 default,
            // shows the tips panel instead of the chart.
            if (gender == 1 || gender == 2) {
                ll_tips.setVisibility(GONE);
                chart.setVisibility(VISIBLE);
                mLineMean.setVisibility(VISIBLE);
                queryBabyGrowthtrend(baby_id);
            } else {
                ll_tips.setVisibility(VISIBLE);
                chart.setVisibility(GONE);
                mLineMean.setVisibility(GONE);
            }
        }
    }

    private void queryBabyGrowthtrend(String baby_id) {
        // The judgement request with type "2" runs independently of the records request, so the
        // text and face may update before or after the chart.
        queryBabyGrowthtrendJudge(baby_id, "2");
        SoapNetworkManager.getInstance().queryBabyGrowthtrend(getContext(), baby_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                my_baby.clear();
                ArrayList<BabyGrowthInfo> list = new Gson().fromJson(response.msg, new TypeToken<ArrayList<BabyGrowthInfo>>() {
                }.getType());

                // sort records by month
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.size() - 1; j++) {
                        BabyGrowthInfo temp1 = list.get(j);
                        BabyGrowthInfo temp2 = list.get(j + 1);
                        if (Integer.parseInt(temp1.month) > Integer.parseInt(temp2.month)) {
                            list.set(j, temp2);
                            list.set(j + 1, temp1);
                        }
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    // Height strings become floats; for example, month "6" with height "67.5"
                    // gives the point (6, 67.5).
                    my_baby.add(new PointValue(Integer.valueOf(list.get(i).month), Float.valueOf(list.get(i).height)));
                }
                // The reference curves are requested only after my_baby is filled, because
                // initLineChart reads it.
                queryBabyGrowthtrendForStandard(String.valueOf(gender));
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(getContext(), response.msg);
            }
        });
    }

    private void queryBabyGrowthtrendJudge(String baby_id, String type) {
        SoapNetworkManager.getInstance().queryBabyGrowthtrendJudge(getContext(), baby_id, type, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // Gson decodes JSON numbers in an untyped map as Double, which is why "standard"
                // is cast to Double and compared with 0D.
                HashMap map = new Gson().fromJson(response.msg, HashMap.class);
                if (map != null) {
                    if (map.get("content") != null) {
                        mText.setText((String) map.get("content"));
                    }
                    // The smile icon appears only when "standard" is present and exactly zero; a
                    // missing value or any other number shows the cry icon.
                    if (map.get("standard") != null && (Double) map.get("standard") == 0D) {
                        mFace.setImageResource(R.drawable.smile);
                    } else {
                        mFace.setImageResource(R.drawable.cry);
                    }
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(getContext(), response.msg);
            }
        });
    }

    private void queryBabyGrowthtrendForStandard(final String gender) {
        // The cache is kept per gender, and the parameter shadows the field of the same name; a
        // stored reply is reused whenever it is non-empty.
        SharedPreferences sharedata = getContext().getSharedPreferences("height" + gender, Context.MODE_PRIVATE);
        String points = sharedata.getString("points", null);

        if (points == null || points.equals("")) {
            SoapNetworkManager.getInstance().queryBabyGrowthtrendForStandard(getContext(), gender, "2", new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {

                    ArrayList<HashMap> list = new Gson().fromJson(response.msg, new TypeToken<ArrayList<HashMap>>() {
                    }.getType());
                    getPointvalueForLines(list);
                    // The raw response text is stored once it has parsed, so later loads parse
                    // exactly what was received, and a reply that fails to parse is not kept.
                    SharedPreferences.Editor sharedata = getContext().getSharedPreferences("height" + gender, Context.MODE_PRIVATE).edit();
                    sharedata.putString("points", response.msg);
                    sharedata.commit();
                    // The axis labels and lines are built only after the point lists are filled,
                    // and postInvalidate requests a redraw of the chart.
                    initAxisLables();
                    initLineChart();
                    chart.postInvalidate();
                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    ToastUtil.show(getContext(), response.msg);
                }
            });
        } else {
            ArrayList<HashMap> list = new Gson().fromJson(points, new TypeToken<ArrayList<HashMap>>() {
            }.getType());
            getPointvalueForLines(list);
            initAxisLables();
            initLineChart();
            chart.postInvalidate();
        }
    }

    /**
     * Only the first element of the reply is read, and each of its fields is a comma-separated
     * string with one entry per month.
     */
    private void getPointvalueForLines(ArrayList<HashMap> list) {
        month.clear();
        minus1sd.clear();
        minus2sd.clear();
        minus3sd.clear();
        plus1sd.clear();
        plus2sd.clear();
        plus3sd.clear();
        average_value.clear();
        String m1sdString = (String) list.get(0).get("-1sd");
        String m2sdString = (String) list.get(0).get("-2sd");
        String m3sdString = (String) list.get(0).get("-3sd");

        String p1sdString = (String) list.get(0).get("1sd");
        String p2sdString = (String) list.get(0).get("2sd");
        String p3sdString = (String) list.get(0).get("3sd");
        String avg = (String) list.get(0).get("average_value");
        // The number of month entries sets how many points each curve gets, so every series string
        // needs at least that many values.
        String[] months = ((String) list.get(0).get("month")).split(",");

        for (String month_string : months) {
            month.add(month_string);
        }
        for (int i = 0; i < month.size(); i++) {
            // Each curve takes its i-th entry at x = i; for example, month "0,1,2" with
            // average_value "50,54,57" gives (0,50), (1,54) and (2,57).
            minus1sd.add(new PointValue(i, Float.valueOf(m1sdString.split(",")[i])));
            minus2sd.add(new PointValue(i, Float.valueOf(m2sdString.split(",")[i])));
            minus3sd.add(new PointValue(i, Float.valueOf(m3sdString.split(",")[i])));
            plus1sd.add(new PointValue(i, Float.valueOf(p1sdString.split(",")[i])));
            plus2sd.add(new PointValue(i, Float.valueOf(p2sdString.split(",")[i])));
            plus3sd.add(new PointValue(i, Float.valueOf(p3sdString.split(",")[i])));
            average_value.add(new PointValue(i, Float.valueOf(avg.split(",")[i])));
        }
    }

    private void initAxisLables() {
        mXAxisValues.clear();
        for (int i = 0; i < month.size(); i++) {
            // Axis value i carries the month text, so labels line up with the index-based x
            // positions of the reference curves.
            mXAxisValues.add(new AxisValue(i).setLabel(month.get(i)));
        }
    }

    private void initLineChart() {
        lines.clear();

        Line averageLine = new Line(average_value).setColor(Color.rgb(41, 108, 187));
        averageLine.setShape(ValueShape.CIRCLE);
        averageLine.setStrokeWidth(1);
        averageLine.setCubic(true);
        averageLine.setFilled(false);
        averageLine.setHasLabels(true);
        averageLine.setHasLines(true);
        averageLine.setHasPoints(false);
        lines.add(averageLine);

        // The six deviation curves go from lightest grey for +3sd to darkest for -3sd.
        addOtherLine(plus3sd, 238, 238, 238);
        addOtherLine(plus2sd, 229, 229, 229);
        addOtherLine(plus1sd, 220, 220, 220);
        addOtherLine(minus1sd, 189, 189, 189);
        addOtherLine(minus2sd, 145, 152, 160);
        addOtherLine(minus3sd, 120, 120, 120);


        // The baby line is added last, after every reference curve, is drawn straight rather than
        // cubic, and shows its points.
        Line babyLine = new Line(my_baby).setColor(Color.rgb(255, 183, 19));
        babyLine.setShape(ValueShape.CIRCLE);
        babyLine.setStrokeWidth(1);
        babyLine.setPointRadius(1);
        babyLine.setCubic(false);
        babyLine.setFilled(false);
        babyLine.setHasLabels(true);
        babyLine.setHasLines(true);
        babyLine.setHasPoints(true);
        lines.add(babyLine);

        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis();
        axisX.setTextColor(Color.rgb(41, 108, 187));
        axisX.setTextSize(12);
        axisX.setValues(mXAxisValues);
        axisX.setName("月龄");
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setHasLines(true);
        axisY.setTextColor(Color.rgb(41, 108, 187));
        axisY.setName("身长(高)(cm)");
        data.setAxisYLeft(axisY);

        chart.setLineChartData(data);
        chart.setInteractive(true);
        chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chart.setVisibility(VISIBLE);
        Viewport v1 = new Viewport(chart.getMaximumViewport());
        // The y range runs from the first -3sd value to the last +3sd value, which is the full
        // span only if the curves rise with month. For example, a -3sd curve starting at 44.2 and
        // a +3sd curve ending at 110 give a range of 44.2 to 110.
        v1.bottom = minus3sd.get(0).getY();
        v1.top = plus3sd.get(plus3sd.size() - 1).getY();

        chart.setMaximumViewport(v1);

        Viewport v = new Viewport(chart.getMaximumViewport());
        v.left = 0;
        // The visible window covers indices 0 to month.size()-1, the span of the reference curves;
        // baby points whose month number lies beyond that are outside the initial view.
        v.right = (month.size() - 1);
        chart.setCurrentViewport(v);


    }

    /**
     * Shared styling for the deviation curves; each call appends to the lines field, so it must
     * follow lines.clear() in initLineChart.
     */
    private void addOtherLine(List<PointValue> pointList, int r, int g, int b) {
        Line line = new Line(pointList).setColor(Color.rgb(r, g, b));
        line.setShape(ValueShape.CIRCLE);
        line.setStrokeWidth(1);
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(false);
        lines.add(line);
    }
}
