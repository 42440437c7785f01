/*
 * Footer whose button opens VerifyInviteCodeActivity with a "code_type" extra. The click listener
 * is attached when inflation finishes and reads code_type only at click time, so setCode_type can
 * be called any time before the click.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.VerifyInviteCodeActivity;

/**跟宝宝模块footview，点击按钮输入邀请码
 */
public class FollowBabyFootView extends LinearLayout   {
    private FollowBabyFootView mView;
    private Button mInput;
    private String code_type;

    public FollowBabyFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInput =(Button) findViewById(R.id.input_code);
        mInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VerifyInviteCodeActivity.class);
                // If setCode_type was never called, the extra is sent as null.
                intent.putExtra("code_type", code_type);
                getContext().startActivity(intent);
            }
        });

    }



    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }
}
