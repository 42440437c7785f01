/*
 * Builds a three-tab header with a title and an unread-count badge for each tab. onFinishInflate
 * looks up the titles, badges and tab containers by id and makes this view the click listener for
 * each title. Clicks record the chosen tab in FLAG and report it to an OnTabClickListener, while
 * setTabStyle applies the selected state and colors. The two paths are separate: a click does not
 * restyle the tabs, so the listener or caller has to call setTabStyle. All setters depend on the
 * views found in onFinishInflate.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;

public class TabView extends LinearLayout implements View.OnClickListener{
    private TextView mLeftTxt, mMiddleTxt, mRightTxt;
    private TextView mCount1, mCount2, mCount3;
    private RelativeLayout mRL1, mRL2, mRL3;
    public static final int LEFT_TAB = 0;
    public static final int MIDDLE_TAB = 1;
    public static final int RIGHT_TAB = 2;
    /**
     * FLAG holds the last tab index (LEFT_TAB, MIDDLE_TAB or RIGHT_TAB), set by setTabStyle or a
     * click; it starts at LEFT_TAB.
     */
    public int FLAG = 0;

    private OnTabClickListener mOnTabClickListener;


    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for an id the layout lacks, and the setOnClickListener calls
        // would then throw, so the inflated layout must contain all these ids.
        mLeftTxt = (TextView) findViewById(R.id.left_title);
        mLeftTxt.setOnClickListener(this);
        mMiddleTxt = (TextView) findViewById(R.id.middle_title);
        mMiddleTxt.setOnClickListener(this);
        mRightTxt = (TextView) findViewById(R.id.right_title);
        mRightTxt.setOnClickListener(this);
        mCount1 = (TextView) findViewById(R.id.notice_count1);
        mCount2 = (TextView) findViewById(R.id.notice_count2);
        mCount3 = (TextView) findViewById(R.id.notice_count3);
        mRL1 = (RelativeLayout) findViewById(R.id.rl1);
        mRL2 = (RelativeLayout) findViewById(R.id.rl2);
        mRL3 = (RelativeLayout) findViewById(R.id.rl3);
    }

    public void setCount1(String count){
        // A null or empty count hides the badge; otherwise the count must parse as an integer, or
        // Integer.valueOf throws NumberFormatException. For example "3" shows the badge with 3,
        // while "0" or "-1" hides it. setCount2 and setCount3 do the same for the other tabs.
        if (count != null && !count.isEmpty()){
            if (Integer.valueOf(count) > 0){
                mCount1.setVisibility(VISIBLE);
                mCount1.setText(count);
            }else {
                mCount1.setVisibility(GONE);
            }
        }else {
            mCount1.setVisibility(GONE);
        }
    }

    public void setCount2(String count){
        if (count != null && !count.isEmpty()){
            if (Integer.valueOf(count) > 0){
                mCount2.setVisibility(VISIBLE);
                mCount2.setText(count);
            }else {
                mCount2.setVisibility(GONE);
            }
        }else {
            mCount2.setVisibility(GONE);
        }
    }

    public void setCount3(String count){
        if (count != null && !count.isEmpty()){
            if (Integer.valueOf(count) > 0){
                mCount3.setVisibility(VISIBLE);
                mCount3.setText(count);
            }else {
                mCount3.setVisibility(GONE);
            }
        }else {
            mCount3.setVisibility(GONE);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClick) {
        mOnTabClickListener = onTabClick;
    }

    /**
     * Hides the whole middle container rl2, title and badge together; before inflation mMiddleTxt
     * is null and nothing happens.
     */
    public void setMiddleTabInvisible() {
        if (null != mMiddleTxt) {
            mRL2.setVisibility(View.GONE);
        }
    }

    public void setLeftTabTitle(String left) {
        if (null != mLeftTxt) {
            mLeftTxt.setText(left);
        }
    }

    public void setMiddleTabTitle(String middle) {
        if (null != mMiddleTxt) {
            mMiddleTxt.setText(middle);
        }
    }

    public void setRightTabTitle(String right) {
        if (null != mRightTxt) {
            mRightTxt.setText(right);
        }
    }

    /**
     * The chosen tab becomes selected with white text, and the other two are deselected with
     * button_yellow text; an index outside 0 to 2 changes nothing, not even FLAG.
     */
    public void setTabStyle(int i) {
        getResources();
        switch (i) {
            case LEFT_TAB:
                FLAG = LEFT_TAB;
                mLeftTxt.setSelected(true);
                mLeftTxt.setTextColor(getResources().getColor(R.color.white));
                mMiddleTxt.setSelected(false);
                mMiddleTxt.setTextColor(getResources().getColor(R.color.button_yellow));
                mRightTxt.setSelected(false);
                mRightTxt.setTextColor(getResources().getColor(R.color.button_yellow));
                break;
            case MIDDLE_TAB:
                FLAG = MIDDLE_TAB;
                mLeftTxt.setSelected(false);
                mMiddleTxt.setSelected(true);
                mRightTxt.setSelected(false);
                mRightTxt.setTextColor(getResources().getColor(R.color.button_yellow));
                mLeftTxt.setTextColor(getResources().getColor(R.color.button_yellow));
                mMiddleTxt.setTextColor(getResources().getColor(R.color.white));
                break;
            case RIGHT_TAB:
                FLAG = RIGHT_TAB;
                mLeftTxt.setSelected(false);
                mMiddleTxt.setSelected(false);
                mRightTxt.setSelected(true);
                mMiddleTxt.setTextColor(getResources().getColor(R.color.button_yellow));
                mLeftTxt.setTextColor(getResources().getColor(R.color.button_yellow));
                mRightTxt.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click is ignored completely and FLAG is not updated.
        if (null != mOnTabClickListener) {
            switch (v.getId()) {
                case R.id.left_title:
                    FLAG = LEFT_TAB;
                    mOnTabClickListener.onTabClick(LEFT_TAB);
                    break;
                case R.id.middle_title:
                    FLAG = MIDDLE_TAB;
                    mOnTabClickListener.onTabClick(MIDDLE_TAB);
                    break;
                case R.id.right_title:
                    FLAG = RIGHT_TAB;
                    mOnTabClickListener.onTabClick(RIGHT_TAB);
                    break;
            }
        }
    }

    /**
     * Receives the tab index 0, 1 or 2 of a clicked title.
     */
    public static interface OnTabClickListener {
        public void onTabClick(int position);
    }

    public int getFLAG(){
        return FLAG;
    }
}
