/*
 * Shows a points-rules screen of four tappable rows, each of which expands or collapses its own
 * detail view when clicked. After the layout is inflated in onCreate, init looks up the views and
 * registers this activity as the one click listener for every row and for the action bar's back
 * control, so onClick dispatches on the clicked view's id. onResume and onPause mark the visit as
 * one analytics page under the same page name.
 */
package com.jalvavan.dutchlady.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class PointRuleActivity extends BaseActivity implements View.OnClickListener{

	private ActionBar mActionBar;
	protected RelativeLayout mRule1;
	protected RelativeLayout mRule2;
	protected RelativeLayout mRule3;
	protected RelativeLayout mRule4;
	protected TextView mRuleText1;
	protected TextView mRuleText2;
	protected TextView mRuleText3;
	/**
	 * The fourth row's detail is an image rather than text, but it is toggled the same way as the
	 * three text details.
	 */
	protected ImageView mRuleText4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_rule);
		init();
	}

	private void init() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setTitle("积分规则");
		mActionBar.setBackVisible(true);
		mActionBar.setFunctionVisible(false);
		mActionBar.setOnBackListener(this);
		mRuleText1 = (TextView) findViewById(R.id.rule_text1);
		mRuleText2 = (TextView) findViewById(R.id.rule_text2);
		mRuleText3 = (TextView) findViewById(R.id.rule_text3);
		mRuleText4 = (ImageView) findViewById(R.id.rule_text4);
		mRule1 = (RelativeLayout) findViewById(R.id.rule1);
		mRule2 = (RelativeLayout) findViewById(R.id.rule2);
		mRule3 = (RelativeLayout) findViewById(R.id.rule3);
		mRule4 = (RelativeLayout) findViewById(R.id.rule4);
		mRule1.setOnClickListener(this);
		mRule2.setOnClickListener(this);
		mRule3.setOnClickListener(this);
		mRule4.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name as onPageEnd in onPause, so the two calls pair up as one page
		// visit.
		MobclickAgent.onPageStart("积分规则");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("积分规则");
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rule1:
			// Only GONE counts as collapsed, so a detail that is VISIBLE or INVISIBLE becomes
			// GONE. Because GONE removes the view from layout, the rows below move up when a
			// detail collapses.
			if (mRuleText1.getVisibility() == View.GONE) {
				mRuleText1.setVisibility(View.VISIBLE);
			} else {
				mRuleText1.setVisibility(View.GONE);
			}
			break;
		case R.id.rule2:
			if (mRuleText2.getVisibility() == View.GONE) {
				mRuleText2.setVisibility(View.VISIBLE);
			} else {
				mRuleText2.setVisibility(View.GONE);
			}
			break;
		case R.id.rule3:
			if (mRuleText3.getVisibility() == View.GONE) {
				mRuleText3.setVisibility(View.VISIBLE);
			} else {
				mRuleText3.setVisibility(View.GONE);
			}
			break;
		case R.id.rule4:
			if (mRuleText4.getVisibility() == View.GONE) {
				mRuleText4.setVisibility(View.VISIBLE);
			} else {
				mRuleText4.setVisibility(View.GONE);
			}
			break;
		}
	}

}
