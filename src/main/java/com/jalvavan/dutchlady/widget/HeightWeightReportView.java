/*
 * Shows a baby's weight-for-height against standard reference curves on a hellocharts line chart,
 * with a face icon and a text verdict above it. After inflation, getBabyInfo reads the selected
 * baby and gender from per-member preferences and, for gender 1 or 2, starts two independent
 * requests: a verdict for the face and text, and the baby's measurements. Only after the
 * measurements arrive are the standard curves loaded, from cache or network, into the shared
 * point-list fields. initLineChart then turns those fields and my_baby into seven standard lines
 * plus the baby line, so it must run after both are filled.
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

public class HeightWeightReportView extends LinearLayout {
    LineChartView chart;
    private ImageView mFace;
    private TextView mText;
    private String baby_id;
    private int gender;
    private LinearLayout ll_tips;

    /**
     * Heights of the standard table, kept as the raw strings; they give the x values for every
     * curve and the axis labels.
     */
    private List<String> height = new ArrayList<>();

    /**
     * Standard curves as (height, weight) points, one point per entry of height; filled only by
     * getPointvalueForLines.
     */
    private List<PointValue> minus1sd = new ArrayList<>();
    private List<PointValue> minus2sd = new ArrayList<>();
    private List<PointValue> minus3sd = new ArrayList<>();

    private List<PointValue> average_value = new ArrayList<>();
    private List<PointValue> plus1sd = new ArrayList<>();
    private List<PointValue> plus2sd = new ArrayList<>();
    private List<PointValue> plus3sd = new ArrayList<>();
    /**
     * The baby's own measurements as (height, weight), sorted by height before being added.
     */
    private List<PointValue> my_baby = new ArrayList<>();

    private List<AxisValue> mXAxisValues = new ArrayList<>();

    /**
     * Lines handed to the chart; cleared and rebuilt on each initLineChart, so the order of the
     * add calls is the order of the lines.
     */
    List<Line> lines = new ArrayList<>();

    public HeightWeightReportView(Context context) {
        super(context);
    }

    public HeightWeightReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightWeightReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only once inflation has finished, so they are looked up here and loading
     * starts right after.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        chart = (LineChartView) findViewById(R.id.line_chart);
        mFace = (ImageView) findViewById(R.id.baby_face);
        mText = (TextView) findViewById(R.id.baby_info);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        getBabyInfo();
    }

    /**
     * The preferences file is keyed by the logged-in member, so a user must be logged in. Three
     * outcomes: a baby id with gender 1 or 2 shows and loads the chart; a baby id with any other
     * gender (-1 when unset) shows the tips and hides the chart without a request; no id shows a
     * toast asking to choose a baby and leaves the chart visible but unloaded.
     */
    public void getBabyInfo() {
        SharedPreferences sharedata = getContext().getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        baby_id = sharedata.getString("baby_id", null);
        gender=sharedata.getInt("gender",-1);
        if (baby_id != null && !baby_id.isEmpty()) {
            if (gender==1||gender==2){
                ll_tips.setVisibility(GONE);
                chart.setVisibility(VISIBLE);
                queryBabyGrowthtrend(baby_id);
            }else{
                ll_tips.setVisibility(VISIBLE);
                chart.setVisibility(GONE);
            }
        } else {
            ToastUtil.show(getContext(), "请选择一个宝宝");
            ll_tips.setVisibility(GONE);
            chart.setVisibility(VISIBLE);
        }
    }

    /**
     * The verdict request (type "3") and the measurement request run side by side, so the face and
     * text may update before or after the chart.
     */
    private void queryBabyGrowthtrend(String baby_id){
        queryBabyGrowthtrendJudge(baby_id,"3");
        SoapNetworkManager.getInstance().queryBabyGrowthtrend(getContext(),baby_id,new NetworkCallback(){

            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // Cleared first so a repeated load replaces the points instead of appending
                // duplicates.
                my_baby.clear();
                ArrayList<BabyGrowthInfo> growthList=new Gson().fromJson(response.msg,new TypeToken<ArrayList<BabyGrowthInfo>>(){}.getType());
                //按身高升序排序
                for(int i=0;i<growthList.size();i++){
                    // Bubble sort by numeric height: each inner pass swaps adjacent out-of-order
                    // pairs, and size passes guarantee order. Heights "70","65","68" become
                    // 65,68,70 after one pass. Parsing as double keeps "100" after "95", which a
                    // string compare would not. The order lets the baby line join points left to
                    // right.
                    for(int j=0;j<growthList.size()-1;j++){
                        BabyGrowthInfo temp1=growthList.get(j);
                        BabyGrowthInfo temp2=growthList.get(j+1);
                        if(Double.parseDouble(temp1.height)>Double.parseDouble(temp2.height)){
                            growthList.set(j,temp2);
                            growthList.set(j+1,temp1);
                        }
                    }
                }
                // Each record becomes one (height, weight) point; a height or weight that isn't
                // numeric makes Float.valueOf throw.
                for (int i=0;i<growthList.size();i++) {
                    my_baby.add(new PointValue(Float.valueOf(growthList.get(i).height), Float.valueOf(growthList.get(i).weight)));
                }
                // Standard curves are fetched only after the measurements are in, so my_baby is
                // filled by the time initLineChart runs. The gender field, 1 or 2 here, selects
                // the cache and the request.
                queryBabyGrowthtrendForStandard(String.valueOf(gender));
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(getContext(), response.msg);
            }
        });
    }

    /**
     * The reply is a JSON object read into a raw HashMap, where Gson makes every number a Double,
     * hence the cast. "content" fills the text when present. A "standard" of exactly 0 shows the
     * smile; any other value, or no value, shows the cry. A null map changes nothing.
     */
    private void queryBabyGrowthtrendJudge(String baby_id, String type) {
        SoapNetworkManager.getInstance().queryBabyGrowthtrendJudge(getContext(), baby_id,type ,new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                HashMap map = new Gson().fromJson(response.msg, HashMap.class);
                if (map!=null){
                    if (map.get("content")!=null){
                        mText.setText((String) map.get("content"));
                    }
                    if (map.get("standard")!=null&&((Double)map.get("standard")==0)){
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
         * Standard curves are cached per gender in "height_weight" plus gender, under key
         * "points". The network is asked only when that entry is null or empty, and a successful
         * reply that parses overwrites it.
         */
        private void queryBabyGrowthtrendForStandard(final String gender){
        SharedPreferences sharedata = getContext().getSharedPreferences("height_weight"+gender, Context.MODE_PRIVATE);
        String msg=sharedata.getString("points",null);
        if (msg!=null&&!msg.equals("")){
            // The cache holds the raw reply text, so it is parsed exactly as a fresh network reply
            // would be.
            ArrayList<HashMap> infoList=new Gson().fromJson(msg,new TypeToken<ArrayList<HashMap>>(){}.getType());
            getPointvalueForLines(infoList);
            initAxisLables();
            initLineChart(); //初始化
            chart.postInvalidate();
        }else {
            // Asks with the same type "3" as the verdict request.
            SoapNetworkManager.getInstance().queryBabyGrowthtrendForStandard(getContext(), gender, "3", new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {
                    ArrayList<HashMap> infoList=new Gson().fromJson(response.msg,new TypeToken<ArrayList<HashMap>>(){}.getType());
                    // Points are built before anything is stored, so a reply that fails to parse
                    // or convert throws here and leaves the cache untouched.
                    getPointvalueForLines(infoList);
                    SharedPreferences.Editor sharedata = getContext().getSharedPreferences("height_weight" + gender, Context.MODE_PRIVATE).edit();
                    sharedata.putString("points", response.msg);
                    // commit writes synchronously, so the cache is stored before the chart is
                    // built, and only once the reply has parsed.
                    sharedata.commit();
                    initAxisLables();
                    initLineChart(); //初始化
                    chart.postInvalidate();
                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    ToastUtil.show(getContext(), response.msg);
                }
            });
        }
    }

    /**
     * Only the first element of the list is read. Each of its fields is a comma-separated string,
     * and entries line up by index with "height". For example, height "45,46" with -1sd "2.1,2.3"
     * gives points (45,2.1) and (46,2.3). A curve with fewer values than heights throws
     * ArrayIndexOutOfBoundsException.
     */
    private void getPointvalueForLines(ArrayList<HashMap> infoList){
        // All lists are emptied so that loading again replaces the curves rather than extending
        // them.
        height.clear();
        minus1sd.clear();
        minus2sd.clear();
        minus3sd.clear();
        plus1sd.clear();
        plus2sd.clear();
        plus3sd.clear();
        average_value.clear();

        String m1sdString=(String)infoList.get(0).get("-1sd");
        String m2sdString=(String)infoList.get(0).get("-2sd");
        String m3sdString=(String)infoList.get(0).get("-3sd");
        String p1sdString=(String)infoList.get(0).get("1sd");
        String p2sdString=(String)infoList.get(0).get("2sd");
        String p3sdString=(String)infoList.get(0).get("3sd");
        String averageValueString=(String)infoList.get(0).get("average_value");

        for(String str:((String)infoList.get(0).get("height")).split(",")){
            height.add(str);
        }
        for(int i=0;i<height.size();i++){
            minus1sd.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(m1sdString.split(",")[i])));
            minus2sd.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(m2sdString.split(",")[i])));
            minus3sd.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(m3sdString.split(",")[i])));
            plus1sd.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(p1sdString.split(",")[i])));
            plus2sd.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(p2sdString.split(",")[i])));
            plus3sd.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(p3sdString.split(",")[i])));
            average_value.add(new PointValue(Float.valueOf(height.get(i)),Float.valueOf(averageValueString.split(",")[i])));
        }
    }

    /**
     * One axis value per standard height, placed at the parsed number and labelled with the
     * original string.
     */
    private void initAxisLables() {
        for (int i = 0; i <height.size(); i++) {
            mXAxisValues.add(new AxisValue(Float.valueOf(height.get(i))).setLabel(height.get(i)));
        }
    }

    /**
     * Line order is: the average first, then +3sd down to -3sd in grey that darkens from light to
     * dark, then the baby last. Curves are smooth with labels and without point markers, while the
     * baby line is straight with markers.
     */
    private void initLineChart() {
        lines.clear();
        Line averageLine=new Line(average_value).setColor(Color.rgb(41,108,187));      //珠子的颜色
        averageLine.setShape(ValueShape.CIRCLE);
        averageLine.setStrokeWidth(1); //线条宽度
        averageLine.setCubic(true);     //设置为true线条平滑
        averageLine.setFilled(false);
        averageLine.setHasLabels(true);  //设置为true显示点的数值
        averageLine.setHasLines(true);  //设置折线
        averageLine.setHasPoints(false); //取消点
        lines.add(averageLine); //添加第一根线

        addOtherLine(plus3sd,238,238,238);
        addOtherLine(plus2sd,229,229,229);
        addOtherLine(plus1sd,220,220,220);
        addOtherLine(minus1sd,189,189,189);
        addOtherLine(minus2sd,145,152,160);
        addOtherLine(minus3sd,120,120,120);

        // 宝宝数据线上的点
        Line babyLine=new Line(my_baby).setColor(Color.rgb(255,183,19));      //珠子的颜色
        babyLine.setShape(ValueShape.CIRCLE);
        babyLine.setStrokeWidth(1); //线条宽度
        babyLine.setPointRadius(1);
        // Straight segments follow the points in list order, which is why measurements are sorted
        // by height first.
        babyLine.setCubic(false);//线条是否平滑
        babyLine.setFilled(false); //线与x轴之间填充
        babyLine.setHasLabels(true);  //设置为true显示点的数值
        babyLine.setHasLines(true);  //设置折线
        babyLine.setHasPoints(true);
        lines.add(babyLine); //添加宝宝数据线

        LineChartData data=new LineChartData(lines); //把所有线填放到chartData中

        Axis axisX=new Axis();
        axisX.setTextColor(Color.rgb(41,108,187));
        axisX.setTextSize(12);
        axisX.setName("身长(高)(cm)");
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX); //X轴

        Axis axisY=new Axis();
        axisY.setTextColor(Color.rgb(41,108,187));
        axisY.setTextSize(12);
        axisY.setName("体重(kg)");//y轴文字
        axisY.setHasLines(true);
        data.setAxisYLeft(axisY); //Y轴设置在左边

        chart.setLineChartData(data);
        //是否允许滚动
        chart.setInteractive(true);
        //设置放大
        chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chart.setVisibility(VISIBLE);
        //调整视图大小
        Viewport v1 = new Viewport(chart.getMaximumViewport());
        //上下调整竖向最大值
        v1.bottom =minus3sd.get(0).getY();
        v1.top =plus3sd.get(plus3sd.size()-1).getY() ;
        chart.setMaximumViewport(v1);
        // The current view starts as a copy of the adjusted maximum, so it keeps the same vertical
        // range.
        Viewport v = new Viewport(chart.getMaximumViewport());
        // Horizontal range is the standard's heights, from its first to its last.
        v.left=Float.valueOf(height.get(0));
        v.right=Float.valueOf(height.get(height.size()-1));
        chart.setCurrentViewport(v);
    }

    /**
     * Uses the same styling as the average line with only the colour changed. It appends to lines,
     * so the call order in initLineChart sets the line order.
     */
    private void addOtherLine(List<PointValue> pointList, int r, int g, int b){
        Line line=new Line(pointList).setColor(Color.rgb(r,g,b));      //珠子的颜色
        line.setShape(ValueShape.CIRCLE);
        line.setStrokeWidth(1); //线条宽度
        line.setCubic(true);     //设置为true线条平滑
        line.setFilled(false);
        line.setHasLabels(true);  //设置为true显示点的数值
        line.setHasLines(true);  //设置折线
        line.setHasPoints(false); //取消点
        lines.add(line); //添加线
    }
}
