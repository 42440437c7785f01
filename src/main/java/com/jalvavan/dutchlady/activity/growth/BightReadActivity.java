/*
 * Shows a screen titled 曲线解读 with four tappable headers, each of which expands or collapses the
 * text panel below it. onCreate sets the layout, and init then looks up the action bar, the four
 * headers and their four panels. The activity listens to every header itself, and onClick uses the
 * tapped view's id to find the matching panel. The page start and end are reported to the
 * analytics agent in onResume and onPause.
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

public class BightReadActivity extends BaseActivity implements View.OnClickListener{
    private ActionBar mActionBar;
    /**
     * Each header mRuleN is paired by number with the panel mRuleTextN, and that pairing exists
     * only in the switch in onClick.
     */
    protected RelativeLayout mRule1,mRule2,mRule3,mRule4;
    protected LinearLayout mRuleText1,mRuleText2,mRuleText3,mRuleText4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bight_read);
        // init must run after setContentView, because every findViewById inside it searches the
        // layout set here.
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("曲线解读");
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);

        mRuleText1 = (LinearLayout)findViewById(R.id.bight_text1);
        mRuleText2 = (LinearLayout)findViewById(R.id.bight_text2);
        mRuleText3 = (LinearLayout)findViewById(R.id.bight_text3);
        mRuleText4 = (LinearLayout)findViewById(R.id.bight_text4);

        mRule1 = (RelativeLayout)findViewById(R.id.bight1);
        mRule2 = (RelativeLayout)findViewById(R.id.bight2);
        mRule3 = (RelativeLayout)findViewById(R.id.bight3);
        mRule4 = (RelativeLayout)findViewById(R.id.bight4);
        // Registering this activity on all four headers sends every tap through the one onClick,
        // which tells the headers apart by view id.
        mRule1.setOnClickListener(this);
        mRule2.setOnClickListener(this);
        mRule3.setOnClickListener(this);
        mRule4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case flips one panel: GONE becomes VISIBLE, and anything else, VISIBLE or
        // INVISIBLE, becomes GONE. Panels toggle independently, so several can be open at once,
        // and a click from a view id not listed here changes nothing.
        switch (v.getId()){
            case R.id.bight1:
                if(mRuleText1.getVisibility() == View.GONE){
                    mRuleText1.setVisibility(View.VISIBLE);
                }else{
                    mRuleText1.setVisibility(View.GONE);
                }
                break;
            case R.id.bight2:
                if(mRuleText2.getVisibility() == View.GONE){
                    mRuleText2.setVisibility(View.VISIBLE);
                }else{
                    mRuleText2.setVisibility(View.GONE);
                }
                break;
            case R.id.bight3:
                if(mRuleText3.getVisibility() == View.GONE){
                    mRuleText3.setVisibility(View.VISIBLE);
                }else{
                    mRuleText3.setVisibility(View.GONE);
                }
                break;
            case R.id.bight4:
                if(mRuleText4.getVisibility() == View.GONE){
                    mRuleText4.setVisibility(View.VISIBLE);
                }else{
                    mRuleText4.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must be the same as the one passed to onPageEnd in onPause, so the agent
        // can pair the start with its end.
        MobclickAgent.onPageStart("曲线解读");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("曲线解读");
    }
}
