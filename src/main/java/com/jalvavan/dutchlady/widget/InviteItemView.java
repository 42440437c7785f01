/*
 * A row in the friend-invitation inbox. setInviteInfo shows the invite's title and content and
 * keeps the InviteInfo for later. The confirm and refuse buttons send updateNoticeStatus with that
 * invite's id and status 2 or 3, respectively. On success the OnInviteListener is told; on failure
 * the server message appears as a toast. Both setInviteInfo and setOnInviteListener must be called
 * before a button is pressed.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.InviteInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 好友邀请收件箱 UI control
 */
public class InviteItemView extends LinearLayout implements View.OnClickListener {
    private TextView mName;
    private TextView mContent;
    private Button mConfirm;
    private Button mRefuse;
    private String mId;
    private OnInviteListener mListener;
    private InviteInfo mInviteInfo;


    /**
     * Only the XML constructor exists, so the row must come from a layout that holds the two
     * buttons and two texts.
     */
    public InviteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mName = (TextView) findViewById(R.id.invite_name);
        mContent = (TextView) findViewById(R.id.invite_content);
        mConfirm = (Button) findViewById(R.id.confirm);
        mRefuse = (Button) findViewById(R.id.refuse);
        mConfirm.setOnClickListener(this);
        mRefuse.setOnClickListener(this);
    }

    /**
     * info must not be null; it is kept so the request can read its id.
     */
    public void setInviteInfo(InviteInfo info) {
        mInviteInfo = info;
        mName.setText(info.getTitle());
        mContent.setText(info.getContent());
        mId = info.getId();
    }

    @Override
    public void onClick(View v) {
        // Confirm sends status 2 and refuse sends status 3; the ids are the buttons wired in
        // onFinishInflate.
        switch (v.getId()) {
            case R.id.confirm:
                requestSoap(2);
                break;
            case R.id.refuse:
                requestSoap(3);
                break;
        }
    }

    /**
     * The request carries a list of one id, parsed as an integer, so an id of "15" gives [15], and
     * a non-numeric id throws NumberFormatException. The "2" argument is passed unchanged to
     * updateNoticeStatus.
     */
    private void requestSoap(int status) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(mInviteInfo.getId()));
        SoapNetworkManager.getInstance().updateNoticeStatus(getContext(), list, "2", status, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // The row itself changes nothing after success; any refresh is up to the listener.
                mListener.onInvite();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(getContext(), response.msg);
            }
        });
    }

    public void setOnInviteListener(OnInviteListener listener) {
        mListener = listener;
    }

    /**
     * Called once for each invite that the server confirms or refuses.
     */
    public interface OnInviteListener {
        void onInvite();
    }
}
