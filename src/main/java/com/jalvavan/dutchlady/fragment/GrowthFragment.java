/*
 * Runs a baby growth screen with three tabs. The left tab takes month age, height and weight and
 * saves them to the server. The middle and right tabs show a height or weight chart with the last
 * record, read-only. The selected baby's id, name, birthday and gender come from member-scoped
 * SharedPreferences. Those values must be loaded before the action bar title, the report refresh
 * and the last-record query, since each of these reads them. The last record, whether it comes
 * from the server or from the latest save, is kept in month, height and weight, and the middle and
 * right tabs refill their fields from those.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.growth.BightReadActivity;
import com.jalvavan.dutchlady.activity.growth.SurveyMethodActivity;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyGrowthInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.ForbidEmojiEditText;
import com.jalvavan.dutchlady.widget.HeightReportView;
import com.jalvavan.dutchlady.widget.HeightWeightReportView;
import com.jalvavan.dutchlady.widget.TabView;
import com.jalvavan.dutchlady.widget.WeightReportView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Listens to its own TabView for tab switches and to the ActionBar for the back button.
 */
public class GrowthFragment extends BaseFragment implements TabView.OnTabClickListener, ActionBar.OnBackListener {


    @Bind(R.id.month_age)
    protected ForbidEmojiEditText mMonthAge;
    @Bind(R.id.baby_height)
    protected ForbidEmojiEditText mHeight;
    @Bind(R.id.baby_weight)
    protected ForbidEmojiEditText mWeight;
    @Bind(R.id.ll_height)
    protected LinearLayout mLLHeight;
    @Bind(R.id.ll_weight)
    protected LinearLayout mLLWeight;
    @Bind(R.id.third_line)
    protected View mLine;
    @Bind(R.id.save_weight_height)
    protected Button mSave;
    @Bind(R.id.tab_view)
    protected TabView mTabView;
    @Bind(R.id.ce_liang_method)
    protected TextView mCeLiang;
    @Bind(R.id.line_read)
    protected TextView mLineRead;
    @Bind(R.id.height_report)
    protected HeightReportView mHeightReport;
    @Bind(R.id.weight_report)
    protected WeightReportView mWeightReport;
    @Bind(R.id.height_weight_report)
    protected HeightWeightReportView mHeightweightReport;
    /**
     * Found by hand in init, not bound by ButterKnife, so it is only valid after init has run.
     */
    private ActionBar mActionBar;
    /**
     * All three are null when the preferences hold no value for them. getBabyInfo reloads them in
     * init and again on every onResume.
     */
    private String baby_id, baby_name, baby_birthday;
    /**
     * Set to -1 when not stored. A save goes ahead only when gender is 1 or 2.
     */
    private int gender;
    /**
     * Last known record as strings. It is set by the server query and by a valid save, and read
     * when the middle or right tab is chosen.
     */
    private String month;
    private String height;
    private String weight;

    @Override
    public int getTabId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate((R.layout.fragment_growth), container, false);
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
    /**
     * Loads baby info first, since both initActionBar (title) and the query (baby_id) depend on
     * it. The left tab is then selected so the screen opens in entry mode.
     */
    private void init(View view)
    {
        mActionBar = (ActionBar) view.findViewById(R.id.action_bar_viewpager);
        getBabyInfo();
        initActionBar();
        mTabView.setLeftTabTitle("身高(高)体重比");
        mTabView.setMiddleTabTitle("身高(高)");
        mTabView.setRightTabTitle("体重");
        mTabView.setOnTabClickListener(this);
        onLeftClick();
        // The query is asynchronous. Its result only fills fields if the middle or right tab is
        // still showing when it arrives, but it is always stored for later tab switches.
        queryBabyGrowthtrendForLastTime();

        //判断editText输入的是否是小数，保留小数点后一位
        mHeight.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            // Keeps at most one digit after the point. For "75.46", the point is at index 2 and
            // 5-1-2=2>1, so the text becomes substring(0,4)="75.4". setText fires this watcher
            // again, but the shorter text passes the check, so it does not loop.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String s = charSequence.toString();
                if (s.contains(".")) {
                    if (s.length() - 1 - s.indexOf(".") > 1) {//小数点后的字数大于1位
                        s = s.substring(0, s.indexOf(".") +  2);
                        mHeight.setText(s);//更新交互框数值
                        mHeight.setSelection(s.length()); //光标移到最后
                    }
                }
            }
            public void afterTextChanged(Editable editable) {}
        });

        //判断editText输入的是否是小数，保留小数点后三位
        mWeight.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            // Same trimming with three decimals. For "9.1234", the point is at index 1 and
            // 6-1-1=4>3, so the text becomes substring(0,5)="9.123".
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String s = charSequence.toString();
                if (s.contains(".")) {
                    if (s.length() - 1 - s.indexOf(".") > 3) {//小数点后的字数大于3位
                        s = s.substring(0, s.indexOf(".") +  4);
                        mWeight.setText(s);//更新交互框数值
                        mWeight.setSelection(s.length()); //光标移到最后
                    }
                }
            }
            public void afterTextChanged(Editable editable) {
            }
        });

    }


    /**
     * Parses the birthday as yyyy-MM-dd and counts months up to now. It returns -1 when the text
     * does not parse.
     */
    private int getMonthAge(String birthday) {

        int monthAge = -1;
        try {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            Date dt1 = s.parse(birthday);
            Date dt2 = new Date();
            monthAge=getMonth(dt1,dt2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthAge;
    }
    /**
     * Counts only calendar-month steps: 12 times the year difference plus the month-field
     * difference, ignoring the day. A birthday on the last day of one month gives 1 on the first
     * day of the next. A date1 after date2 gives a negative result.
     */
    public int getMonth(Date date1,Date date2)
    {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return 12*(c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR))
                + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
    }

    /**
     * A failure is ignored, so the stored record and fields stay as they were.
     */
    private void queryBabyGrowthtrendForLastTime() {
        SoapNetworkManager.getInstance().queryBabyGrowthtrendForLastTime(getActivity(), baby_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                // Gson returns null for a null or empty msg, which the check below catches.
                BabyGrowthInfo back = gson.fromJson(response.msg,BabyGrowthInfo.class);
                if (back!=null){
                    month=back.month;
                    height=back.height;
                    weight=back.weight;
                    // The left tab gets nothing from the server, since it is meant for fresh
                    // entry.
                    if (mTabView.FLAG == TabView.MIDDLE_TAB) {
                        if (month != null && !month.equals("")) {
                            mMonthAge.setText(month);
                        }
                        if (height != null && !height.equals("")) {
                            mHeight.setText(height);
                        }
                    } else {
                        if (mTabView.FLAG == TabView.RIGHT_TAB) {
                            if (month != null && !month.equals("")) {
                                mMonthAge.setText(month);
                            }
                            if (weight != null && !weight.equals("")) {
                                mWeight.setText(weight);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {

            }
        });
    }

    private void getBabyInfo() {

        // The preferences file is keyed by the logged-in member's id, so this needs a logged-in
        // user and an attached activity. Missing keys fall back to null, or to -1 for gender.
        SharedPreferences sharedata = getActivity().getSharedPreferences("baby"+ UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        baby_id = sharedata.getString("baby_id", null);
        baby_name = sharedata.getString("baby_name", null);
        baby_birthday = sharedata.getString("birthday", null);
        gender = sharedata.getInt("gender", -1);

    }

    /**
     * Falls back to a fixed title when no baby name is stored.
     */
    private void initActionBar() {
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);
        if (baby_name == null || baby_name.isEmpty()) {
            mActionBar.setTitle("成长曲线");
        } else {
            mActionBar.setTitle(baby_name);
        }
    }


    /**
     * Baby info is read again because the selection may have changed in FollowBabyActivity. It
     * must come before refreshReport and the query, which both use baby_id.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing, which onPause ends with the same page name.
        MobclickAgent.onPageStart("成长曲线fragment");
        getBabyInfo();
        refreshReport();
        queryBabyGrowthtrendForLastTime();
        if (baby_name == null || baby_name.isEmpty()) {
            mActionBar.setTitle("您好");
        } else {
            mActionBar.setTitle(baby_name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("成长曲线fragment");
    }

    /**
     * With no baby selected, this shows a prompt and opens FollowBabyActivity asking for a baby
     * id. Since onResume calls it, that happens each time the screen comes back without a baby.
     * Otherwise each report view reloads its own data.
     */
    private void refreshReport() {
        if (baby_id == null || baby_id.isEmpty()) {
            ToastUtil.show(getContext(), "请选择宝宝");
            Intent intent = new Intent(getActivity(), FollowBabyActivity.class);
            intent.putExtra("type", "need_baby_id");
            startActivity(intent);
        } else {
            mHeightReport.getBabyInfo();
            mWeightReport.getBabyInfo();
            mHeightweightReport.getBabyInfo();
        }
    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    /**
     * 0 is the left tab and 1 the middle tab. Any other index selects the right tab.
     */
    @Override
    public void onTabClick(int index) {
        if (index == 0) {
            onLeftClick();
        } else if (index == 1) {
            onMiddleClick();
        } else {
            onRightClick();
        }
    }

    /**
     * Puts the screen in read-only height mode: the inputs are disabled, the weight row, divider
     * and save button are hidden, and only the height chart is shown. It then shows the stored
     * last record.
     */
    private void onMiddleClick() {
        mMonthAge.setEnabled(false);
        mHeight.setEnabled(false);
        mTabView.setTabStyle(TabView.MIDDLE_TAB);
        mLLHeight.setVisibility(View.VISIBLE);
        mLLWeight.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mSave.setVisibility(View.GONE);
        mHeightReport.setVisibility(View.VISIBLE);
        mWeightReport.setVisibility(View.GONE);
        mHeightweightReport.setVisibility(View.GONE);

        if (month != null && !month.equals("")) {
            mMonthAge.setText(month);
        }else {
            mMonthAge.setText("");
        }
        if (height != null && !height.equals("")) {
            mHeight.setText(height);
        }else {
            mHeight.setText(height);
        }

    }

    /**
     * The weight counterpart of onMiddleClick: the weight row and weight chart are visible, the
     * height row is hidden, and the stored month and weight are shown.
     */
    private void onRightClick() {
        mMonthAge.setEnabled(false);
        mWeight.setEnabled(false);
        mTabView.setTabStyle(TabView.RIGHT_TAB);
        mLLHeight.setVisibility(View.GONE);
        mLLWeight.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.GONE);
        mSave.setVisibility(View.GONE);
        mHeightReport.setVisibility(View.GONE);
        mWeightReport.setVisibility(View.VISIBLE);
        mHeightweightReport.setVisibility(View.GONE);

        if (month != null && !month.equals("")) {
            mMonthAge.setText(month);
        }else {
            mMonthAge.setText(month);
        }
        if (weight != null && !weight.equals("")) {
            mWeight.setText(weight);
        }else {
            mWeight.setText(weight);
        }

    }

    /**
     * Opens entry mode, with all inputs enabled and the combined chart shown. Month age is worked
     * out from the birthday, and a negative result shows as empty. That covers an unparseable date
     * (-1) or a birthday in a later month. Height and weight are always cleared, so switching here
     * drops any shown values.
     */
    private void onLeftClick() {
        //点击了进入编辑内容
        mMonthAge.setEnabled(true);
        mHeight.setEnabled(true);
        mWeight.setEnabled(true);
        mTabView.setTabStyle(TabView.LEFT_TAB);
        mLLHeight.setVisibility(View.VISIBLE);
        mLLWeight.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mSave.setVisibility(View.VISIBLE);
        mHeightReport.setVisibility(View.GONE);
        mWeightReport.setVisibility(View.GONE);
        mHeightweightReport.setVisibility(View.VISIBLE);
        if (baby_birthday != null) {
            mMonthAge.setText(getMonthAge(baby_birthday)<0 ? "" :String.valueOf(getMonthAge(baby_birthday)));
        }
        mHeight.setText("");
        mWeight.setText("");

    }

    /**
     * Save needs a selected baby and a gender of 1 or 2; otherwise a prompt is shown and nothing
     * is sent.
     */
    @OnClick({R.id.ce_liang_method, R.id.line_read, R.id.save_weight_height})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ce_liang_method:
                startActivity(new Intent(getActivity(), SurveyMethodActivity.class));
                break;
            case R.id.line_read:
                startActivity(new Intent(getActivity(), BightReadActivity.class));
                break;
            case R.id.save_weight_height:
                if(baby_id == null || baby_id.isEmpty()){
                    ToastUtil.show(getContext(),"请选择宝宝");
                }else if(gender == 1 || gender == 2){
                    saveBabyGrowthtrend();
                }else {
                    ToastUtil.show(getContext(),"请修改宝宝性别");
                }
                break;

        }
    }

    /**
     * Empty fields, and fields that do not read as numbers, stop the save with a prompt. After
     * that only upper limits are enforced: month age 36, height 120, weight 25.
     */
    private void saveBabyGrowthtrend() {

        String month_age = mMonthAge.getText().toString().trim();
        if(month_age==null||month_age.equals("")){
            ToastUtil.show(getContext(), "请输入月份");
            return;
        }
        String height = mHeight.getText().toString().trim();
        if(height==null||height.equals("")){
            ToastUtil.show(getContext(), "请输入身高(高)");
            return;
        }

        String weight = mWeight.getText().toString().trim();
        if(weight==null||weight.equals("")){
            ToastUtil.show(getContext(), "请输入体重");
            return;
        }
        // A lone decimal point, or a month age that is not a whole number, is no number.
        try {
            Integer.valueOf(month_age);
            Double.valueOf(height);
            Double.valueOf(weight);
        } catch (NumberFormatException e) {
            ToastUtil.show(getContext(), "请输入正确的数字");
            return;
        }
        // The checks run in order and stop at the first failure. For example, "37" months is
        // rejected, "120.5" cm is rejected, and a weight of exactly "25" passes.
        if(Integer.valueOf(month_age)>36){
            ToastUtil.show(getContext(), "宝宝月龄最大只能输入36个月哦");
        }else if(Double.valueOf(height)>120){
            ToastUtil.show(getContext(), "请输入正确的宝宝身高(高)");
        }else if(Double.valueOf(weight)>25){
            ToastUtil.show(getContext(), "请输入正确的宝宝体重");
        }else {
            // The fields are updated before the server answers, so the middle and right tabs show
            // these values even if the save later fails.
            this.month=month_age;
            this.height=height;
            this.weight=weight;
            if(month_age == null || month_age.isEmpty()){
                ToastUtil.show(getContext(),"请输入宝宝月龄");
            }else if(height == null || height.isEmpty()){
                ToastUtil.show(getContext(),"请输入宝宝身高(高)");
            }else if(weight == null || weight.isEmpty()){
                ToastUtil.show(getContext(),"请输入宝宝体重");
            }else{

                // The server call takes month age, then gender as a string, then weight before
                // height.
                SoapNetworkManager.getInstance().saveBabyGrowthtrend(getContext(), baby_id, month_age, String.valueOf(gender), weight, height, new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {
                        // Charts reload only after the server accepts the record, and only while
                        // the fragment is still in its activity.
                        if(getContext() != null) {
                            ToastUtil.show(getContext(), "保存成功");
                            refreshReport();
                        }
                    }

                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {
                        // The callback can arrive after the fragment has left its activity; with
                        // no context, the error message is dropped.
                        if(getContext() != null) {
                            ToastUtil.show(getContext(), response.msg);
                        }
                    }
                });
            }
        }

    }


    /**
     * Back opens FollowBabyActivity to choose a baby instead of leaving the screen.
     */
    @Override
    public void onBackClick(View view) {

        Intent intent = new Intent(getActivity(), FollowBabyActivity.class);
        intent.putExtra("type", "need_baby_id");
        startActivity(intent);
    }

    @Override
    public void onOtherClick(View view) {

    }



}
