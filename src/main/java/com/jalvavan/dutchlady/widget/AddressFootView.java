/*
 * A footer under the address list whose input_code button opens EditAddressActivity with no
 * extras, unlike the edit path in AddressItemView, which passes the chosen address as "info". The
 * button is looked up after inflation, so the layout must contain input_code.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.EditAddressActivity;

public class AddressFootView extends LinearLayout {
    public AddressFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Button mInput;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInput = (Button) findViewById(R.id.input_code);
        mInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EditAddressActivity.class);
                getContext().startActivity(intent);
            }
        });
    }
}
