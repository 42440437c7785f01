/*
 * Shows a screen titled 测量方法 with three tappable headers, each of which expands or collapses the
 * text panel below it. onCreate sets the layout, and init wires up the action bar, the headers and
 * the panels. onClick matches the tapped header's id to its panel and flips that panel's
 * visibility. onResume and onPause report the page start and end to the analytics agent.
 */
package com.jalvavan.dutchlady.activity.growth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class SurveyMethodActivity extends BaseActivity implements View.OnClickListener{
    private ActionBar mActionBar;
    protected RelativeLayout mSurvey1,mSurvey2,mSurvey3;
    protected LinearLayout mSurveyText1,mSurveyText2,mSurveyText3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before init, because all of init's lookups search this
        // layout.
        setContentView(R.layout.activity_survey_method);
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("测量方法");
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);

        mSurveyText1 = (LinearLayout)findViewById(R.id.survey_text1);
        mSurveyText2 = (LinearLayout)findViewById(R.id.survey_text2);
        mSurveyText3 = (LinearLayout)findViewById(R.id.survey_text3);

        mSurvey1 = (RelativeLayout)findViewById(R.id.survey1);
        mSurvey2 = (RelativeLayout)findViewById(R.id.survey2);
        mSurvey3 = (RelativeLayout)findViewById(R.id.survey3);
        // All three headers share this activity as their listener, so onClick is the single place
        // that decides which panel a tap toggles.
        mSurvey1.setOnClickListener(this);
        mSurvey2.setOnClickListener(this);
        mSurvey3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A panel that is GONE is shown, and one that is VISIBLE or INVISIBLE is hidden. Each
        // panel toggles on its own, so any mix of panels can be open, and ids not listed are
        // ignored.
        switch (v.getId()){
            case R.id.survey1:
                if(mSurveyText1.getVisibility() == View.GONE){
                    mSurveyText1.setVisibility(View.VISIBLE);
                }else{
                    mSurveyText1.setVisibility(View.GONE);
                }
                break;
            case R.id.survey2:
                if(mSurveyText2.getVisibility() == View.GONE){
                    mSurveyText2.setVisibility(View.VISIBLE);
                }else{
                    mSurveyText2.setVisibility(View.GONE);
                }
                break;
            case R.id.survey3:
                if(mSurveyText3.getVisibility() == View.GONE){
                    mSurveyText3.setVisibility(View.VISIBLE);
                }else{
                    mSurveyText3.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("测量方法");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This uses the same page name as onPageStart, so the agent can pair the two calls.
        MobclickAgent.onPageEnd("测量方法");
    }
}
