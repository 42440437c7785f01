/*
 * A list row that shows one point change: its date, its point value and its reason. The three text
 * views are looked up by id once inflation finishes, so setPointInfo must be called after that.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.PointInfo;

public class PointItemView extends LinearLayout{

    private TextView mDate;
    private TextView mScore;
    private TextView mReason;

    public PointItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById gives null for an id that is absent from this layout, and setPointInfo
        // would then fail on that field.
        mDate = (TextView) findViewById(R.id.change_date);
        mScore = (TextView) findViewById(R.id.score);
        mReason = (TextView) findViewById(R.id.change_reason);
    }

    public void setPointInfo(PointInfo pointInfo){
        mDate.setText(pointInfo.create_time);
        mScore.setText(pointInfo.point);
        mReason.setText(pointInfo.description);
    }
}
