/*
 * Shows one logistics tracking entry: the text view is found once inflation finishes, and
 * setEmsInfo writes the entry's processing date, status and description into it, three spaces
 * apart.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.EmsInfo;

/**物流跟踪Item
 */
public class EmsDetailItemView extends LinearLayout {
    private EmsDetailItemView mView;
    private EmsInfo mEmsInfo;
    private TextView mDetailInfo;

    public EmsDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDetailInfo=(TextView)findViewById(R.id.detail_info);
    }
    public void setEmsInfo(EmsInfo emsInfo){
        mEmsInfo=emsInfo;
        // If any of the three fields is null the text is left as it was, so a reused view keeps
        // the entry it showed before.
        if (emsInfo.getProcdate()!=null&&emsInfo.getStatus()!=null
                &&emsInfo.getDescription()!=null){
            mDetailInfo.setText(emsInfo.getProcdate()+"   "+emsInfo.getStatus()+"   "+emsInfo.getDescription());
        }

    }
}
