/*
 * A layout view that reads the selected baby's id and gender from per-member preferences, then
 * fetches the baby's weight records and a verdict text, and plots the records over a
 * gender-specific band of standard weight curves on a hellocharts line chart. After inflation,
 * getBabyInfo decides which child view to show and starts queryBabyGrowthtrend. That method fires
 * the verdict request, and separately a records request whose callback sorts the records and then
 * calls queryBabyGrowthtrendForStandard. That method loads the standard curves from a preference
 * cache or the network, then builds points, axis labels and the chart in that order. The point
 * lists and the lines list are fields shared by these steps and are cleared before each refill.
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

public class WeightReportView extends LinearLayout{
    LineChartView chart;
    /**
     * Month labels split from the standard data's "month" field; label i sits at x = i on the
     * chart.
     */
    private List<String> month = new ArrayList<>();
    /**
     * Each standard curve uses the list index as x and the curve's value as y.
     */
    private List<PointValue> minus1sd = new ArrayList<>();
    private List<PointValue> minus2sd = new ArrayList<>();
    private List<PointValue> minus3sd = new ArrayList<>();
    private List<PointValue> average_value = new ArrayList<>();
    private List<PointValue> plus1sd = new ArrayList<>();
    private List<PointValue> plus2sd = new ArrayList<>();
    private List<PointValue> plus3sd = new ArrayList<>();
    /**
     * Baby points use the record's month number as x, unlike the standard curves, which use the
     * label index.
     */
    private List<PointValue> my_baby = new ArrayList<>();
    private List<AxisValue> mXAxisValues = new ArrayList<>();
    private String baby_id;
    private int gender;
    List<Line> lines = new ArrayList<Line>();
    private LinearLayout ll_tips;
    private ImageView mFace;
    private TextView mText;


    public WeightReportView(Context context) {
        super(context);
    }

    public WeightReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children can only be found once inflation has finished, so lookups and the first data
        // load happen here; the layout must contain all four ids.
        chart = (LineChartView) findViewById(R.id.line_chart);
        mFace = (ImageView) findViewById(R.id.baby_face);
        mText = (TextView) findViewById(R.id.baby_info);
        ll_tips = (LinearLayout)findViewById(R.id.ll_tips);
        getBabyInfo();
    }

    public void getBabyInfo(){
        // The preference file name ends with the logged-in member's id, so each member keeps its
        // own baby selection.
        SharedPreferences sharedata = getContext().getSharedPreferences("baby"+ UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        baby_id = sharedata.getString("baby_id",null);
        gender = sharedata.getInt("gender",-1);
        // With no baby selected the chart is shown but no request is made, so it has no data; only
        // gender 1 or 2 loads data, and any other value, including the default -1, shows the tips
        // layout instead.
        if(baby_id == null || baby_id.isEmpty()){
            ToastUtil.show(getContext(),"请选择一个宝宝");
            ll_tips.setVisibility(GONE);
            chart.setVisibility(VISIBLE);
        }else if(gender == 1|| gender == 2) {
            ll_tips.setVisibility(GONE);
            chart.setVisibility(VISIBLE);
            queryBabyGrowthtrend(baby_id);
        }else{
            ll_tips.setVisibility(VISIBLE);
            chart.setVisibility(GONE);
        }
    }

    /**
     * 宝宝生长曲线
     *
     * @param baby_id 宝宝编号
     */
    private void queryBabyGrowthtrend(String baby_id) {
        // The verdict request runs on its own and only updates the text and face, independent of
        // whether the records request succeeds.
        queryBabyGrowthtrendJudge(baby_id,"1");
        SoapNetworkManager.getInstance().queryBabyGrowthtrend(getContext(), baby_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                my_baby.clear();
                // Records arrive as a JSON array in response.msg, with month and weight held as
                // strings.
                ArrayList<BabyGrowthInfo> growthList = new Gson().fromJson(response.msg, new TypeToken<ArrayList<BabyGrowthInfo>>() {
                }.getType());
                int i2 = 0;
                // Bubble sort by integer month, ascending: e.g. months 3,1,2 become 1,3,2 then
                // 1,2,3 in the first pass. A non-numeric month throws NumberFormatException here.
                for (int i1 = 0; i1 < growthList.size(); i1++) {
                    for (int j = 0; j < growthList.size() - 1; j++) {
                        BabyGrowthInfo temp1 = growthList.get(j);
                        BabyGrowthInfo temp2 = growthList.get(j + 1);
                        if (Integer.parseInt(temp1.month) > Integer.parseInt(temp2.month)) {
                            growthList.set(j, temp2);
                            growthList.set(j + 1, temp1);
                        }
                    }

                }
                // Because of the sort, baby points are added in increasing x.
                for (i2 = 0; i2 < growthList.size(); i2++) {
                    my_baby.add(new PointValue(Integer.valueOf(growthList.get(i2).month), Float.valueOf((growthList.get(i2).weight))));
                }
                // The standard curves are requested only after the baby points are filled, so the
                // chart built afterwards includes them.
                queryBabyGrowthtrendForStandard(String.valueOf(gender));
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(getContext(), response.msg);
            }
        });
    }

    private void queryBabyGrowthtrendJudge(String baby_id,String type) {
        SoapNetworkManager.getInstance().queryBabyGrowthtrendJudge(getContext(), baby_id, type,new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // A raw HashMap from Gson holds JSON numbers as Double, which is why "standard" is
                // cast to double; 0 shows the smile, while any other value or a missing key shows
                // the cry image.
                HashMap map = new Gson().fromJson(response.msg, HashMap.class);
                if (map != null){
                    if (map.get("content")!= null){
                        mText.setText((String) map.get("content"));
                    }
                    if (map.get("standard") !=null && (double) map.get("standard") == 0){
                        mFace.setImageResource(R.drawable.smile);
                    }else{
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

    /**
     * 宝宝生长曲线标准
     *
     *
     */
    private void queryBabyGrowthtrendForStandard(final String gender) {
        // The parameter shadows the gender field; the cache file is named "weight" plus that
        // value, one per gender. This class only reads and writes the "points" key, so once it is
        // stored, later calls use the cache without a request.
        SharedPreferences sharedata = getContext().getSharedPreferences("weight" + gender, Context.MODE_PRIVATE);
        String msg = sharedata.getString("points", null);
        // A missing or empty cached string falls through to the network request.
        if (msg != null && !(msg.equals(""))) {
            ArrayList<HashMap> infoList = new Gson().fromJson(msg,
                    new TypeToken<ArrayList<HashMap>>() {
                    }.getType()
            );
            getPointvalueForLines(infoList);
            initAxisLables();
            initLineChart();
            chart.postInvalidate();
        } else {
            SoapNetworkManager.getInstance().queryBabyGrowthtrendForStandard(getContext(), gender, "1", new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {
                    ArrayList<HashMap> infoList = new Gson().fromJson(response.msg,
                            new TypeToken<ArrayList<HashMap>>() {
                            }.getType()
                    );
                    getPointvalueForLines(infoList);
                    // The raw response is stored only once it has parsed, so a response that fails
                    // to parse is not read again on the next call.
                    SharedPreferences.Editor sharedata = getContext().getSharedPreferences("weight" + gender, Context.MODE_PRIVATE).edit();
                    sharedata.putString("points", response.msg);
                    sharedata.commit();
                    // Order matters: axis labels read the month list filled by
                    // getPointvalueForLines, and the chart reads both.
                    initAxisLables();
                    initLineChart();
                    chart.postInvalidate();
                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    ToastUtil.show(getContext(),response.msg);
                }
            });
        }

    }


    /**
     * Only the first map in the list is used; each of its fields is a comma-separated string
     * aligned by position with "month". E.g. month "0,1,2" and average_value "3.3,4.5,5.6" give
     * points (0,3.3),(1,4.5),(2,5.6). A curve string with fewer entries than month throws
     * ArrayIndexOutOfBoundsException.
     */
    private void getPointvalueForLines(ArrayList<HashMap> infoList) {
        month.clear();
        minus1sd.clear();
        minus2sd.clear();
        minus3sd.clear();
        plus1sd.clear();
        plus2sd.clear();
        plus3sd.clear();
        average_value.clear();
        String m1sdString = (String) infoList.get(0).get("-1sd");
        String m2sdString = (String) infoList.get(0).get("-2sd");
        String m3sdString = (String) infoList.get(0).get("-3sd");
        String p1sdString = (String) infoList.get(0).get("1sd");
        String p2sdString = (String) infoList.get(0).get("2sd");
        String p3sdString = (String) infoList.get(0).get("3sd");
        String averageValueString = (String) infoList.get(0).get("average_value");
        String[] months = ((String) infoList.get(0).get("month")).split(",");

        for (String monthString : months) {
            month.add(monthString);
        }


        for (int i = 0; i < month.size(); i++) {
            // Each curve string is split again on every iteration, and the i-th entry becomes the
            // point at x = i.
            minus1sd.add(new PointValue(i, Float.valueOf(m1sdString.split(",")[i])));
            minus2sd.add(new PointValue(i, Float.valueOf(m2sdString.split(",")[i])));
            minus3sd.add(new PointValue(i, Float.valueOf(m3sdString.split(",")[i])));
            plus1sd.add(new PointValue(i, Float.valueOf(p1sdString.split(",")[i])));
            plus2sd.add(new PointValue(i, Float.valueOf(p2sdString.split(",")[i])));
            plus3sd.add(new PointValue(i, Float.valueOf(p3sdString.split(",")[i])));
            average_value.add(new PointValue(i, Float.valueOf(averageValueString.split(",")[i])));
        }
    }

    private void initAxisLables() {
        mXAxisValues.clear();
        // Axis value i gets month label i, matching the x index of the standard points.
        for (int i = 0; i < month.size(); i++) {
            mXAxisValues.add(new AxisValue(i).setLabel(month.get(i)));
        }
    }

    private void initLineChart() {
        // Lines are rebuilt from scratch each time, so repeated loads do not stack curves.
        lines.clear();
        // The average curve is smoothed and drawn without point markers; its value labels are on.
        Line averageLine = new Line(average_value).setColor(Color.rgb(41, 108, 187));
        averageLine.setShape(ValueShape.CIRCLE);
        averageLine.setStrokeWidth(1);
        averageLine.setCubic(true);
        averageLine.setFilled(false);
        averageLine.setHasLabels(true);
        averageLine.setHasLines(true);
        averageLine.setHasPoints(false);

        lines.add(averageLine);
        // The six deviation curves run from the lightest grey at +3sd to the darkest at -3sd, and
        // are appended after the average line.
        addOtherLine(plus3sd,238,238,238);
        addOtherLine(plus2sd,229,229,229);
        addOtherLine(plus1sd,220,220,220);
        addOtherLine(minus1sd,189,189,189);
        addOtherLine(minus2sd,145,152,160);
        addOtherLine(minus3sd,120,120,120);


        // The baby's line uses straight segments with visible points, so each recorded month
        // stands out from the smoothed standard curves.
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
        axisY.setName("体重(kg)");

        data.setAxisYLeft(axisY);


        // set data
        chart.setLineChartData(data);
        chart.setInteractive(true);
        chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chart.setVisibility(VISIBLE);

        // A copy of the data-derived maximum viewport keeps its x range, but y is reset to run
        // from the first -3sd value to the last +3sd value. E.g. if -3sd starts at 2.1 and +3sd
        // ends at 17.5, the y range is 2.1 to 17.5. Both lists must be non-empty here.
        Viewport v1 = new Viewport(chart.getMaximumViewport());

        v1.bottom = minus3sd.get(0).getY();
        v1.top = plus3sd.get(plus3sd.size() - 1).getY();
        chart.setMaximumViewport(v1);

        // 初始化时x轴显示的区域
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.left = 0;
        v.right = month.size() - 1;
        chart.setCurrentViewport(v);
    }

    /**
     * Shared by the six deviation curves; the line is appended to the lines field, so the call
     * order sets its position in the list.
     */
    private void addOtherLine(List<PointValue> pointList, int  r,int g,int b){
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
