/*
 * Displays one member's sign-up for a campaign, either with confirm and refuse buttons or with a
 * fixed status label. setSignUpInfo picks between the button row and the label from the status
 * string. Tapping confirm or refuse sends status "2" or "3" through SoapNetworkManager, and on
 * success switches the row to the same label state setSignUpInfo would show for that status.
 * Tapping the name opens MemberInfoActivity for that member. setSignUpInfo must run before any
 * click, since every click path reads mSignUpInfo.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.MemberInfoActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.SignUpInfo;

public class SignUpItemView extends LinearLayout {
    @Bind(R.id.sign_up_name)
    protected TextView mName;
    @Bind(R.id.ll_btn)
    protected LinearLayout mLLBtn;
    @Bind(R.id.ll_text)
    protected LinearLayout mLLtext;
    @Bind(R.id.text_area)
    protected TextView mText;

    private SignUpInfo mSignUpInfo;

    /**
     * The only constructor takes attributes, so the view is created by inflating XML.
     */
    public SignUpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setSignUpInfo(SignUpInfo info){
        mSignUpInfo = info;
        setTag(mSignUpInfo);

        mName.setText(mSignUpInfo.getMember_name());

        // Status "2" shows the confirmed label and "3" the refused label; null or any other value
        // shows the buttons again, which also resets a recycled row.
        if (mSignUpInfo.getStatus() != null && mSignUpInfo.getStatus().equals("2")){
            mLLBtn.setVisibility(GONE);
            mLLtext.setVisibility(VISIBLE);
            mText.setText("已确认");
        }else if (mSignUpInfo.getStatus() != null && mSignUpInfo.getStatus().equals("3")){
            mLLBtn.setVisibility(GONE);
            mLLtext.setVisibility(VISIBLE);
            mText.setText("已拒绝");
        }else {
            mLLBtn.setVisibility(VISIBLE);
            mLLtext.setVisibility(GONE);
        }
    }

    @OnClick({R.id.sign_up_name, R.id.confirm, R.id.refuse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up_name:
                // The member id is passed to MemberInfoActivity under the extra key member_id.
                Intent intent = new Intent(getContext(), MemberInfoActivity.class);
                intent.putExtra("member_id",mSignUpInfo.getMember_id());
                getContext().startActivity(intent);
                break;
            case R.id.confirm:
                requestSoap("2");
                break;
            case R.id.refuse:
                requestSoap("3");
                break;
            default:
                break;
        }
    }

    /**
     * The local mSignUpInfo status is not updated, so only this callback changes the row until new
     * info is bound.
     */
    private void requestSoap(final String status){
        SoapNetworkManager.getInstance()
                .checkCampaignMember(getContext(), mSignUpInfo.getCm_id(), status, new NetworkCallback() {
                    @Override
                    public void onSuccess(String s, BaseResponse baseResponse) {
                        if (status.equals("2")){
                            mLLBtn.setVisibility(GONE);
                            mLLtext.setVisibility(VISIBLE);
                            mText.setText("已确认");
                        }else if (status.equals("3")){
                            mLLBtn.setVisibility(GONE);
                            mLLtext.setVisibility(VISIBLE);
                            mText.setText("已拒绝");
                        }
                    }

                    @Override
                    public void onFailed(String s, BaseResponse baseResponse) {
                        Toast.makeText(getContext(), baseResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
